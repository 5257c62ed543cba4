/*
 * Sends each click to the static PhoneLoginActivity.onNextClicked, passing the activity given to
 * the constructor and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PhoneLoginFirstClickListener implements View.OnClickListener {
    /**
     * Final, so every click targets the same activity instance for the listener's whole life.
     */
    public final PhoneLoginActivity activity;

    public PhoneLoginFirstClickListener(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 228 % 2;
        if (parity != 0) {
            int mixed = parity * 7 * 79;
        }
        int nextParity = 170 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity * 46 | 0x3b) * 61 ^ 0x1c;
        }
        PhoneLoginActivity.onNextClicked(activity, view);
    }
}
