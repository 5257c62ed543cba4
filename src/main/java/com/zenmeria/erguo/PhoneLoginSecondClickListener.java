/*
 * Forwards each click to the static PhoneLoginActivity.openUserAgreement with the captured
 * activity and the clicked view, the same shape as the other login listener but a different
 * handler.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PhoneLoginSecondClickListener implements View.OnClickListener {
    public final PhoneLoginActivity activity;

    public PhoneLoginSecondClickListener(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 24 % 2;
        if (parity != 0) {
            int mixed = (40 - parity) * 69;
        }
        int nextParity = 232 % 2;
        if (nextParity != 0) {
            int nextMixed = nextParity * 41 * 3;
        }
        // Only the view argument varies between calls.
        PhoneLoginActivity.openUserAgreement(activity, view);
    }
}
