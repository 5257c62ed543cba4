/*
 * Queue request whose result is a HandlerResponse, keyed by a caller-supplied string. Unlike
 * ManagerKeyRequest, the timed work is any BaseRequestTask the caller builds, and the key is used
 * exactly as given. The base Request gets fixed thread, execute and LIST callback strategies.
 */
package com.mobile.auth.request2;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.request.BaseRequestTask;
import com.mobile.auth.response.HandlerResponse;
import com.nirvana.tools.requestqueue.Callback;
import com.nirvana.tools.requestqueue.Request;
import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;

/**
 * 使用字符串作为key的request
 */
public class StringKeyRequest extends Request<HandlerResponse> {

    /**
     * Returned by getKey; stored as passed, so a null key stays null.
     */
    private String key;

    public StringKeyRequest(BaseRequestTask timeoutCallable,
                            Callback<HandlerResponse> callback,
                            long timeout,
                            String key) {
        super(callback, timeoutCallable, ThreadStrategy.THREAD, ExecuteStrategy.USE_PREV, CallbackStrategy.LIST, timeout, HandlerResponse.class);
        this.key = key;
    }

    @Override
    public String getKey() {
        // Any Throwable goes to ExceptionProcessor, and null is returned.
        try {

            return key;

        } catch (Throwable ignored) {
            try {
                ExceptionProcessor.processException(ignored);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
        return null;
    }
}
