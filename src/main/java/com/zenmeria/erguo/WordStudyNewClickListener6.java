/*
 * Forwards each click to onSoundClicked on the activity fixed at construction, passing the clicked
 * view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordStudyNewClickListener6 implements View.OnClickListener {
    /**
     * Final, so all clicks reach the same activity instance the listener was built with.
     */
    public final WordStudyNewActivity activity;

    public WordStudyNewClickListener6(WordStudyNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 40 % 2;
        if (parity != 0) {
            int mixed = 5 - (parity ^ 0x43) & 0x3d & 0x53;
        }
        int nextParity = 152 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity & 0x34) * 104;
        }
        activity.onSoundClicked(view);
    }
}
