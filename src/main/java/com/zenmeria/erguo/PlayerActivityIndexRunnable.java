/*
 * Runnable that stores a page number at construction and, when run, passes it with the captured
 * activity to PlayerActivity.postSelectPage.
 */
package com.zenmeria.erguo;

public final class PlayerActivityIndexRunnable implements Runnable {

    public final PlayerActivity activity;

    /**
     * The page number is passed on unchanged, and this class makes no range check on it.
     */
    public final int page;

    public PlayerActivityIndexRunnable(PlayerActivity playerActivity, int page) {
        this.activity = playerActivity;
        this.page = page;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both checks below are always false.
        int i = 4 % 2;
        if (i != 0) {
            int j = 99 - (i ^ 43 | 55);
        }
        int k = 204 % 2;
        if (k != 0) {
            int n = k * 29 * 83;
        }
        PlayerActivity.postSelectPage(this.activity, this.page);
    }
}
