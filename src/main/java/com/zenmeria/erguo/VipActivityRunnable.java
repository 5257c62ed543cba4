/*
 * Runnable that pairs a VipActivity.VipDataCallback with an untyped data object and, when run,
 * passes both to the static VipDataCallback.parseVipData.
 */
package com.zenmeria.erguo;

public final class VipActivityRunnable implements Runnable {

    public final VipActivity.VipDataCallback callback;

    /**
     * The data is typed as Object, so no shape check happens here, and parseVipData receives it as
     * captured.
     */
    public final Object data;

    public VipActivityRunnable(VipActivity.VipDataCallback vipDataCallback, Object obj) {
        this.callback = vipDataCallback;
        this.data = obj;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both checks below are always false.
        int i = 128 % 2;
        if (i != 0) {
            int j = (i ^ 114 | 56) * 88;
        }
        int k = 58 % 2;
        if (k != 0) {
            int n = 89 - k | 79;
        }
        VipActivity.VipDataCallback.parseVipData(this.callback, this.data);
    }
}
