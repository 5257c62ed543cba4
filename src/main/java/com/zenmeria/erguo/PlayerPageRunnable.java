/*
 * Runnable that, when run, calls PlayerPageFragment.runDeferredTask on the fragment captured at
 * construction.
 */
package com.zenmeria.erguo;

public final class PlayerPageRunnable implements Runnable {

    public final PlayerPageFragment fragment;

    public PlayerPageRunnable(PlayerPageFragment playerPageFragment) {
        this.fragment = playerPageFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both checks below are always false.
        int i = 142 % 2;
        if (i != 0) {
            int j = (96 - i ^ 29) & 112;
        }
        int k = 248 % 2;
        if (k != 0) {
            int n = k & 92 | 86;
        }
        // The fragment is passed as an argument because runDeferredTask is static, and a null
        // fragment goes through as is.
        PlayerPageFragment.runDeferredTask(this.fragment);
    }
}
