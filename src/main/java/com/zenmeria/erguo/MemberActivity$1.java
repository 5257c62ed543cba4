/*
 * Receives the answer of a VIP status query for MemberActivity. Both callbacks only queue a
 * runnable on the activity's UI thread. parseVipResponse turns a Map answer into a membership
 * flag, an expiry day count and an expiry timestamp and passes all three to updateMembership. Any
 * exception while doing so falls back, through applyDefaultMembership, to the membership cached in
 * UserConfig.
 */
package com.zenmeria.erguo;

import android.util.Log;

import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;

import java.util.Map;

/** Answer of the VIP status query of MemberActivity. */
class MemberActivity$1 implements HttpModuleHandleListener {
    /**
     * The enclosing activity; every view update and the UI-thread hop go through it.
     */
    public final MemberActivity this$0;

    public MemberActivity$1(MemberActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onEvent(Object obj, String action) {
        // The listener may run off the main thread, so view updates are posted to the UI
        // thread.
        this$0.runOnUiThread(new MemberRunnable(this));
    }

    @Override
    public void onResult(Object obj, Object response) {
        // The raw response travels with the runnable; nothing is read from it on the calling
        // thread.
        this$0.runOnUiThread(new MemberResultRunnable(this, response));
    }

    /**
     * Static, taking the listener as its first argument. Example: a map {"isVip": 1, "expireDays":
     * 30} gives updateMembership(true, 30, -1), because a missing expireTime stays -1.
     */
    public static void parseVipResponse(MemberActivity$1 listener, Object response) {
        try {
            // A response that is not a Map leaves both text views unchanged.
            if (response instanceof Map) {
                Map<String, Object> responseMap = (Map<String, Object>) response;

                boolean isVip = false;
                // A missing key or a value that is neither Boolean nor Number counts as
                // not a member; a number counts as a member when nonzero.
                if (responseMap.containsKey("isVip")) {
                    Object vipObj = responseMap.get("isVip");
                    if (vipObj instanceof Boolean) {
                        isVip = (Boolean) vipObj;
                    } else if (vipObj instanceof Number) {
                        isVip = ((Number) vipObj).intValue() != 0;
                    }
                }

                // -1 marks the value as absent; a fractional Number is truncated, so 2.9
                // becomes 2.
                int expireDays = -1;
                if (responseMap.containsKey("expireDays")) {
                    Object expireDaysObj = responseMap.get("expireDays");
                    if (expireDaysObj instanceof Number) {
                        expireDays = ((Number) expireDaysObj).intValue();
                    }
                }

                // Read as a long, so values beyond the int range are kept, unlike expireDays. -1
                // again marks the value as absent.
                long expireTime = -1;
                if (responseMap.containsKey("expireTime")) {
                    Object expireTimeObj = responseMap.get("expireTime");
                    if (expireTimeObj instanceof Number) {
                        expireTime = ((Number) expireTimeObj).longValue();
                    }
                }

                Log.d("MemberActivity", "Parsed VIP data - isVip: " + isVip +
                      ", expireDays: " + expireDays + ", expireTime: " + expireTime);
                listener.this$0.updateMembership(isVip, expireDays, expireTime);
            }
        } catch (Exception e) {
            // Any failure inside the try shows the cached state instead, including one thrown by
            // updateMembership itself.
            applyDefaultMembership(listener);
        }
    }

    public static void applyDefaultMembership(MemberActivity$1 listener) {
        // A timestamp of -1 means only the cached day count can set the expiry text.
        listener.this$0.updateMembership(UserConfig.isVip, UserConfig.vipExpireDays, -1);
    }
}
