/*
 * Mutable response that carries a RequestHandler, a ResultInfo and a validity flag on top of the
 * base TimeoutResponse timeout flag. It is built with only that flag, then filled through the
 * setters. Until then the handler and info read as null and valid reads as false. Every accessor
 * uses the same guard: a Throwable goes to ExceptionProcessor, and getters then return null or
 * false.
 */
package com.mobile.auth.response;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.manager.RequestManager.RequestHandler;
import com.mobile.auth.gatewayauth.manager.base.ResultInfo;
import com.nirvana.tools.requestqueue.TimeoutResponse;

/**
 * 携带处理器、结果信息及有效标记的响应
 */
public class HandlerResponse extends TimeoutResponse {

    /**
     * Set only through setHandler; null until then.
     */
    private RequestHandler      handler;
    /**
     * Defaults to false until setValid is called.
     */
    private boolean             valid;
    private ResultInfo          info;

    public void setHandler(RequestHandler handler) {
        try {

                this.handler = handler;

        } catch (Throwable ignored) {
            try {
                ExceptionProcessor.processException(ignored);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
    }

    public void setInfo(ResultInfo info) {
        try {

                this.info = info;

        } catch (Throwable ignored) {
            try {
                ExceptionProcessor.processException(ignored);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
    }

    public void setValid(boolean valid) {
        try {

                this.valid = valid;

        } catch (Throwable ignored) {
            try {
                ExceptionProcessor.processException(ignored);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
    }

    /**
     * Returns the stored flag, or false if the guard catches a Throwable, so a false result does
     * not tell the two cases apart.
     */
    public boolean getValid() {
        try {

                return valid;

        } catch (Throwable ignored) {
            try {
                ExceptionProcessor.processException(ignored);
                return false;
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
                return false;
            }
        }
    }


    /**
     * Only the timeout flag is set here; handler, info and valid keep their defaults.
     */
    public HandlerResponse(boolean isTimeout) {
        super(isTimeout);
    }

    public ResultInfo getInfo() {
        try {

                return info;

        } catch (Throwable ignored) {
            try {
                ExceptionProcessor.processException(ignored);
                return null;
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
                return null;
            }
        }
    }

    public RequestHandler getHandler() {
        try {

                return handler;

        } catch (Throwable ignored) {
            try {
                ExceptionProcessor.processException(ignored);
                return null;
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
                return null;
            }
        }
    }

    /**
     * Returns false regardless of the isTimeout given to the constructor.
     */
    @Override
    public boolean isResultTimeout() {
        return false;
    }
}
