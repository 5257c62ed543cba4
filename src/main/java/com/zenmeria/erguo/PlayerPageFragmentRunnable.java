/*
 * Defers the static PlayerPageFragment.setWordCount for one fragment and one index.
 */
package com.zenmeria.erguo;

public final class PlayerPageFragmentRunnable implements Runnable {
    public final PlayerPageFragment fragment;
    /**
     * Captured at construction and passed as the second argument of setWordCount when run
     * executes.
     */
    public final int index;

    public PlayerPageFragmentRunnable(PlayerPageFragment playerPageFragment, int index) {
        this.fragment = playerPageFragment;
        this.index = index;
    }

    @Override
    public final void run() {
        PlayerPageFragment.setWordCount(this.fragment, this.index);
    }
}
