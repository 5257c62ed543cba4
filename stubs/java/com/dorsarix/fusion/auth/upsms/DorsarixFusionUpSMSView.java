package com.dorsarix.fusion.auth.upsms;

/**
 * Stand-in for the fusion-auth SDK (not served by any registry): the upstream-SMS node's page,
 * which the stand-in never shows.
 */
public class DorsarixFusionUpSMSView {
}
