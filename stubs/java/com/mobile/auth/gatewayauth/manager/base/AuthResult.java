package com.mobile.auth.gatewayauth.manager.base;

import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the result of a phone-info (login) request.
 */
public class AuthResult extends ResultInfo {

    public static AuthResult create(String code, String message) {
        return builder().code(code).message(message).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends ResultInfo.Builder {
        @Override
        public Builder code(String code) {
            super.code(code);
            return this;
        }

        @Override
        public Builder message(String message) {
            super.message(message);
            return this;
        }

        @Override
        public Builder phoneInfo(LoginPhoneInfo phoneInfo) {
            super.phoneInfo(phoneInfo);
            return this;
        }

        @Override
        public AuthResult build() {
            return fill(new AuthResult());
        }
    }
}
