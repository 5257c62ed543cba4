package com.mobile.auth.core;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the caller's listener for a token result as JSON text.
 */
public interface ResultListener {
    void onResult(String json);
}
