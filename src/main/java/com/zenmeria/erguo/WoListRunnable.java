/*
 * Wraps one VipStatusCallback so the clearVipRequesting call on it can be deferred and run on
 * whatever thread or queue executes this Runnable.
 */
package com.zenmeria.erguo;

/**
 * Runnable that calls clearVipRequesting on one VipStatusCallback.
 */
public final class WoListRunnable implements Runnable {
    /**
     * The callback is this Runnable's only state.
     */
    public final VipStatusCallback listener;

    public WoListRunnable(VipStatusCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        int i = 14 % 2;
        if (i != 0) {
            i += 80;
            int i2 = (i | 0x30) + 74;
        }
        int i3 = 110 % 2;
        if (i3 != 0) {
            int i4 = i3 * 50 * 12;
        }
        VipStatusCallback.clearVipRequesting(listener);
    }
}
