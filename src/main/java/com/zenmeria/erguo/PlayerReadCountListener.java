/*
 * Carries integer results from an HTTP module back to a PlayerPageFragment. onResult drops the
 * result if the fragment is not added or the result is null, turns it into an int, and posts a
 * runnable to the fragment's handler. That runnable calls postProgress, which passes the value to
 * PlayerPageFragment.applyProgress. The only shared state is the final fragment reference, read
 * both when results are filtered and when the posted runnable runs.
 */
package com.zenmeria.erguo;

import com.tormevex.base.http.HttpModuleHandleListener;

/**
 * Receives progress from an HTTP module and applies it through the fragment's handler, never
 * directly on the thread that calls onResult.
 */
class PlayerReadCountListener implements HttpModuleHandleListener {

    /**
     * Static bridge run by the posted runnable. It reads the fragment from the listener at run
     * time.
     */
    public static void postProgress(PlayerReadCountListener listener, int value) {
        int gate = 208 % 2;
        if (gate != 0) {
            gate += 75;
            int scratch = gate + 34;
        }
        int gate2 = 38 % 2;
        if (gate2 != 0) {
            int scratch = 1 - gate2 & 0x12;
        }
        // The fragment comes from the listener passed in, not from a captured fragment, so the
        // runnable only needs the listener and the int.
        PlayerPageFragment.applyProgress(listener.fragment, value);
    }

    /**
     * Set once in the constructor and read by onResult and by postProgress.
     */
    public final PlayerPageFragment fragment;

    public PlayerReadCountListener(final PlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Events are ignored. Only results drive progress.
     */
    @Override
    public void onEvent(Object o, String s) {
        int gate = 10 % 2;
        if (gate != 0) {
            gate += 98;
            int scratch = gate & 0xf;
        }
        int gate2 = 240 % 2;
        if (gate2 != 0) {
            int scratch = (gate2 | 0x27) ^ 0x48 ^ 0x78 ^ 0x72;
        }
    }

    @Override
    public void onResult(Object o, Object o1) {
        int gate = 78 % 2;
        if (gate != 0) {
            int scratch = gate & 6 & 0x12;
        }
        int gate2 = 222 % 2;
        if (gate2 != 0) {
            gate2 += 7;
            int scratch = (gate2 | 0x75) + 62 ^ 0x22;
        }
        // A detached fragment or a null result is dropped before anything is posted.
        if (!this.fragment.isAdded() || o1 == null) {
            return;
        }
        // A result that is not an Integer is caught and posts 0. For example, a String or Long
        // result still posts progress 0.
        int i = 0;
        try {
            i = (Integer) o1;
        } catch (Exception ignored) {
        }
        // The cast result is copied into a final local because i is reassigned inside the try and
        // so cannot be captured by the lambda.
        final int value = i;
        // Nothing is applied here: the fragment's handler decides when and on which thread
        // postProgress runs.
        PlayerPageFragment.getHandler(this.fragment).post(() -> postProgress(this, value));
    }
}
