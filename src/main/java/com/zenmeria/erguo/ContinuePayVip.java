/*
 * A callback pair that reports whether a payment attempt succeeded or failed.
 */
package com.zenmeria.erguo;

public interface ContinuePayVip {

    void onPaySuccess();

    void onPayFailure();
}
