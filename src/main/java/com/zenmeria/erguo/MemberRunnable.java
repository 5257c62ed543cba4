/*
 * When run, calls MemberActivity$1.applyDefaultMembership on the instance captured at
 * construction; it carries no other data.
 */
package com.zenmeria.erguo;

public final class MemberRunnable implements Runnable {
    public final MemberActivity$1 activity;

    public MemberRunnable(MemberActivity$1 activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MemberActivity$1.applyDefaultMembership(this.activity);
    }
}
