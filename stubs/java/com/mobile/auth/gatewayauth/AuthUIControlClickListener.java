package com.mobile.auth.gatewayauth;

import android.content.Context;

/**
 * Stand-in for the number-auth SDK (not served by any registry): clicks on the one-tap page, by
 * event code ("700001": switch to another login method).
 */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
