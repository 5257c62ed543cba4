/*
 * Captures an AudioFocusManager and a focus change code so that the change can be dispatched
 * later, on whichever thread runs this task, through AudioFocusManager.dispatchFocusChange.
 */
package com.tormevex.base;

public final class FocusChangeTask implements Runnable {
    public final AudioFocusManager focusManager;
    public final int focusChange;

    public FocusChangeTask(AudioFocusManager focusManager, int focusChange) {
        this.focusManager = focusManager;
        this.focusChange = focusChange;
    }

    @Override
    public final void run() {
        AudioFocusManager.dispatchFocusChange(this.focusManager, this.focusChange);
    }
}
