package com.dorsarix.fusion.auth.smsauth;

/**
 * Stand-in for the fusion-auth SDK (not served by any registry): the SMS-code node's page. The
 * stand-in never reaches this node; the app hands SMS login to its own screens.
 */
public class DorsarixFusionVerifyCodeView {
}
