package autofill;

import android.view.autofill.AutofillId;

/**
 * Casts an object to {@link AutofillId}.
 */
public final class AutofillIdCast {

    /**
     * Throws ClassCastException for any non-AutofillId object; a null argument is returned as
     * null.
     */
    public static AutofillId cast(Object object) {
        return (AutofillId) object;
    }
}
