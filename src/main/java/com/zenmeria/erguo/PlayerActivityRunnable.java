/*
 * Runnable whose run calls PlayerActivity.showFirstTab for the activity captured at construction,
 * and it holds no other state.
 */
package com.zenmeria.erguo;

public final class PlayerActivityRunnable implements Runnable {

    public final PlayerActivity activity;

    public PlayerActivityRunnable(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both checks below are always false.
        int i = 218 % 2;
        if (i != 0) {
            int j = i | 101 | 67;
        }
        int k = 54 % 2;
        if (k != 0) {
            int n = ((k | 51) & 116 | 26) & 9;
        }
        // showFirstTab is static, so the captured activity is passed in rather than used as the
        // receiver.
        PlayerActivity.showFirstTab(this.activity);
    }
}
