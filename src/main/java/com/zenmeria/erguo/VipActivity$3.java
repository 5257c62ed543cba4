/*
 * Logs a failed VIP status query under the VipActivity tag and does nothing else.
 */
package com.zenmeria.erguo;

import android.util.Log;

/** Failure side of the VIP status query of VipActivity: the failure is only logged. */
final class VipActivity$3 {

    public static void logQueryFailure(String msg) {
        Log.e("VipActivity", "VIP query failed: " + msg);
    }
}
