/*
 * Implements Unbinder; unbind delegates to UnbinderHelper.release, initializing that helper class.
 */
package butterknife;

import butterknife.Unbinder;

public final class ButterKnifeUnbinder implements Unbinder {
    @Override public final void unbind() {
        UnbinderHelper.release();
    }
}
