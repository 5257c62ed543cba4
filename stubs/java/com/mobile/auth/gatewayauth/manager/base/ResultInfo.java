package com.mobile.auth.gatewayauth.manager.base;

import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: a result code and message, with the phone info on success.
 */
public class ResultInfo {
    private String code;
    private String message;
    private LoginPhoneInfo phoneInfo;

    public static ResultInfo create(String code, String message) {
        return builder().code(code).message(message).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public LoginPhoneInfo getPhoneInfo() {
        return phoneInfo;
    }

    public void setPhoneInfo(LoginPhoneInfo phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    public static class Builder {
        protected String code;
        protected String message;
        protected LoginPhoneInfo phoneInfo;

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder phoneInfo(LoginPhoneInfo phoneInfo) {
            this.phoneInfo = phoneInfo;
            return this;
        }

        public ResultInfo build() {
            return fill(new ResultInfo());
        }

        protected <R extends ResultInfo> R fill(R r) {
            ((ResultInfo) r).code = code;
            ((ResultInfo) r).message = message;
            ((ResultInfo) r).phoneInfo = phoneInfo;
            return r;
        }
    }
}
