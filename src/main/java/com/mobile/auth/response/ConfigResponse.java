/*
 * Response that carries a ConfigRule alongside the timeout flag kept by the base TimeoutResponse.
 * The one-argument constructor leaves the rule null, so callers of getRule must handle null.
 */
package com.mobile.auth.response;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.model.ConfigRule;
import com.nirvana.tools.requestqueue.TimeoutResponse;

/**
 * 携带ConfigRule的响应
 */
public class ConfigResponse extends TimeoutResponse {

    private ConfigRule rule;

    public ConfigResponse(boolean isTimeout) {
        super(isTimeout);
    }

    public ConfigResponse(boolean isTimeout, ConfigRule rule) {
        super(isTimeout);
        this.rule = rule;
    }

    public ConfigRule getRule() {
        try {

                return rule;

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
     * Reports false whatever isTimeout was passed to the constructor.
     */
    @Override
    public boolean isResultTimeout() {
        return false;
    }
}
