package com.dorsarix.fusion.auth;

/**
 * Stand-in for the fusion-auth SDK (not served by any registry): its log switch.
 */
public final class DorsarixFusionLog {
    public static boolean logEnable;

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }
}
