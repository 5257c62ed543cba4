/*
 * Callback pair delivering a sender's result object or text event.
 */
package com.tormevex.base.http;

public interface HttpModuleHandleListener {

    public void onResult(Object sender, Object result);

    public void onEvent(Object sender, String message);
}
