/*
 * Captures a VipStatusCallback, two strings and an Object so that the handler call can happen
 * later, from wherever this Runnable is run, such as a posted task.
 */
package com.zenmeria.erguo;

/**
 * Runnable that hands one VIP response to VipStatusCallback.handleVipResponse.
 */
public final class WoListDataRunnable implements Runnable {
    /**
     * Typed as Object, so any value, including null, is stored and forwarded without a cast or
     * check here.
     */
    public final Object data;
    public final VipStatusCallback listener;
    public final String subtitle;
    public final String title;

    public WoListDataRunnable(VipStatusCallback listener, String title, String subtitle, Object data) {
        this.listener = listener;
        this.title = title;
        this.subtitle = subtitle;
        this.data = data;
    }

    @Override
    public final void run() {
        int i = 180 % 2;
        if (i != 0) {
            int i2 = 73 - (i & 0x3d & 0x1d & 0x1b);
        }
        int i3 = 110 % 2;
        if (i3 != 0) {
            int i4 = (i3 & 0x2d) + 37 + 59 ^ 0x66;
        }
        VipStatusCallback.handleVipResponse(listener, title, subtitle, data);
    }
}
