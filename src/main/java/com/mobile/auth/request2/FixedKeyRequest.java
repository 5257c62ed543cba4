/*
 * Queue request whose result is a ConfigResponse and whose key is the same constant for every
 * instance, so all such requests share one key in the request queue. The caller supplies the
 * callback, the timed work, the timeout and the result class. The thread, execute and callback
 * strategies are fixed here rather than passed in.
 */
package com.mobile.auth.request2;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.response.ConfigResponse;
import com.nirvana.tools.requestqueue.Callback;
import com.nirvana.tools.requestqueue.Request;
import com.nirvana.tools.requestqueue.TimeoutCallable;
import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;

/**
 * 使用固定key的request
 */
public class FixedKeyRequest extends Request<ConfigResponse> {

    /**
     * Constant returned by getKey for every instance, whatever the callback or timed work.
     */
    private final static String NAME = "com.mobile.auth.u.a";

    public FixedKeyRequest(Callback<ConfigResponse> callback, TimeoutCallable<ConfigResponse> timeoutCallable,
                           long timeout, Class<ConfigResponse> clazz) {
        // Uses CallbackStrategy.COVER, where the other request types in this package use LIST.
        super(callback, timeoutCallable, ThreadStrategy.THREAD, ExecuteStrategy.USE_PREV, CallbackStrategy.COVER, timeout, clazz);
    }

    @Override
    public String getKey() {
        // Any Throwable is handed to ExceptionProcessor, and so is a second one thrown by that
        // call; null is then returned.
        try {

            return FixedKeyRequest.NAME;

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
