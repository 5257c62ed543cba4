/*
 * Callbacks for the three payment outcomes that PayListenerUtils dispatches.
 */
package com.tormevex.pay;

public interface PayResultListener {
    void onPaySuccess2();

    void onPayCancel();

    void onPayFailed(String msg);
}
