package butterknife;

import butterknife.Unbinder;

/**
 * The static block runs only once, on the first release() call.
 */
public final class UnbinderHelper {
    // Touching the constant forces Unbinder to be initialized.
    static {
        Unbinder empty = Unbinder.EMPTY;
    }

    // Intentionally does nothing.
    public static void release() {
    }
}
