package com.mobile.auth.gatewayauth.utils;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the flag stored when the config service limits this app: the day it was limited.
 */
public class LimitFlagUtils {
    public static String getLimitFlag() {
        return String.valueOf(System.currentTimeMillis() / (24L * 3600 * 1000));
    }
}
