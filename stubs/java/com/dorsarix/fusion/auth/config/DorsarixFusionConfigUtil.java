package com.dorsarix.fusion.auth.config;

/**
 * Stand-in for the fusion-auth SDK, which no registry serves: its switches.
 */
public class DorsarixFusionConfigUtil {
    /** Whether requests carry the Umeng security token. */
    public static boolean useUmToken;
}
