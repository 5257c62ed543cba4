/*
 * Holds a MemberActivity$1 instance and an arbitrary data object, and when run passes both to
 * MemberActivity$1.parseVipResponse.
 */
package com.zenmeria.erguo;

public final class MemberResultRunnable implements Runnable {
    public final MemberActivity$1 activity;
    public final Object data;

    public MemberResultRunnable(MemberActivity$1 activity, Object data) {
        this.activity = activity;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MemberActivity$1.parseVipResponse(this.activity, this.data);
    }
}
