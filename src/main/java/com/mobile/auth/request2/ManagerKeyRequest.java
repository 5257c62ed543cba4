/*
 * Wraps a login task in a queue request whose result is an InfoResponse. The key is copied from
 * the RequestInfo, so requests built from infos with equal keys share one queue key. The
 * constructor builds a LoginRequestTask from the manager, operator, info and timeout, and gives it
 * to the base Request as the timed work with fixed strategies.
 */
package com.mobile.auth.request2;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.manager.BaseManager;
import com.mobile.auth.gatewayauth.manager.RequestManager.RequestInfo;
import com.mobile.auth.request.LoginRequestTask;
import com.mobile.auth.response.InfoResponse;
import com.nirvana.tools.requestqueue.Callback;
import com.nirvana.tools.requestqueue.Request;
import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;

/**
 * 使用请求信息中的key作为key值的request
 */
public class ManagerKeyRequest extends Request<InfoResponse> {

    /**
     * Read once from info in the constructor; the RequestInfo is not consulted again for the key.
     */
    private String key;

    public ManagerKeyRequest(BaseManager baseManager,
                             Callback<InfoResponse> callback,
                             long timeout,
                             String operator,
                             RequestInfo info) {
        // The same timeout goes to both the LoginRequestTask and the base Request. info must be
        // non-null, since its key is read on the next line.
        super(callback, new LoginRequestTask(baseManager, operator, info, timeout), ThreadStrategy.THREAD, ExecuteStrategy.USE_PREV, CallbackStrategy.LIST, timeout, InfoResponse.class);
        key = info.getKey();
    }

    @Override
    public String getKey() {
        // A caught Throwable is passed to ExceptionProcessor and null is returned instead of the
        // key.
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
