package com.geetest.gtcaptcha4.alicom;

/**
 * Stand-in for the GeeTest captcha SDK, which no registry serves: the captcha's settings.
 */
public class AlicomCaptcha4Config {
    public boolean debug;
    public String language;
    public int timeOut;
    public boolean canceledOnTouchOutside;

    public static class Builder {
        private final AlicomCaptcha4Config config = new AlicomCaptcha4Config();

        public Builder setDebug(boolean debug) { config.debug = debug; return this; }
        public Builder setLanguage(String language) { config.language = language; return this; }
        public Builder setTimeOut(int timeOut) { config.timeOut = timeOut; return this; }
        public Builder setCanceledOnTouchOutside(boolean cancel) { config.canceledOnTouchOutside = cancel; return this; }

        public AlicomCaptcha4Config build() {
            return config;
        }
    }
}
