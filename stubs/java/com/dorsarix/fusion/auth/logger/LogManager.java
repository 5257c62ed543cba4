package com.dorsarix.fusion.auth.logger;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the fusion-auth SDK, which no registry serves: writes monitor records to the log.
 */
public class LogManager {
    private static final LogManager INSTANCE = new LogManager();

    public static LogManager getInstance(Context context) {
        return INSTANCE;
    }

    public void log(FusionMonitorStruct struct) {
        Log.d("FusionAuth", String.valueOf(struct));
    }
}
