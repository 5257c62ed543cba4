/*
 * Response holding a ResultInfo and a validity flag on top of the base TimeoutResponse timeout
 * flag, like HandlerResponse but without a handler. It is created with only the flag and then
 * filled through setInfo and setValid. Before that, getInfo returns null and getValid returns
 * false. Each accessor catches any Throwable, passes it to ExceptionProcessor and falls back to
 * null or false.
 */
package com.mobile.auth.response;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.manager.base.ResultInfo;
import com.nirvana.tools.requestqueue.TimeoutResponse;

/**
 * 携带结果信息及有效标记的响应
 */
public class InfoResponse extends TimeoutResponse {

    /**
     * False until setValid is called.
     */
    private boolean valid;
    private ResultInfo info;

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

    public InfoResponse(boolean isTimeout) {
        super(isTimeout);
    }

    /**
     * Null until setInfo is called, and also null when the guard catches a Throwable.
     */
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

    /**
     * Always false, whatever isTimeout the constructor was given.
     */
    @Override
    public boolean isResultTimeout() {
        return false;
    }
}
