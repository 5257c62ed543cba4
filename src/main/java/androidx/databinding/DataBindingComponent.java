package androidx.databinding;

/**
 * The component the data-binding compiler writes for an app. No layout of this app uses an
 * instance binding adapter, so it has no members.
 */
public interface DataBindingComponent {
}
