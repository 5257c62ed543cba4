package com.iflytek.cloud.msc.util.log;

import android.util.Log;

/** Stand-in for iFlytek MSC's debug log (not served by any registry). */
public final class DebugLog {
    public static void LogS(String message) {
        Log.d("MscDebug", String.valueOf(message));
    }
}
