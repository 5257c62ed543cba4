package com.dorsarix.fusion.auth.numberauth;

/**
 * Stand-in for the fusion-auth SDK (not served by any registry): called when the user leaves the
 * one-tap page for another login method.
 */
public interface DorsarixFusionSwitchLogin {
    void switchLogin();
}
