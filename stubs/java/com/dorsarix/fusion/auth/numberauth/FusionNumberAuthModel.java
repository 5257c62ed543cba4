package com.dorsarix.fusion.auth.numberauth;

import com.mobile.auth.gatewayauth.AuthUIControlClickListener;

/**
 * Stand-in for the fusion-auth SDK (not served by any registry): the one-tap page's model. The app
 * sets its hooks and styles the page through {@link #getBuilder()}; the stand-in page uses the
 * texts and the switch flag, and takes the other (visual) settings without using them.
 */
public class FusionNumberAuthModel {
    public DorsarixFusionSwitchLogin switchLoginBack;
    public AuthUIControlClickListener uiClickListener;
    public final Builder builder = new Builder();

    public void setSwitchLoginBack(DorsarixFusionSwitchLogin switchLoginBack) {
        this.switchLoginBack = switchLoginBack;
    }

    public void setUiClickListener(AuthUIControlClickListener uiClickListener) {
        this.uiClickListener = uiClickListener;
    }

    public Builder getBuilder() {
        return builder;
    }

    public static class Builder {
        public String navText = "一键登录";
        public String sloganText = "";
        public String logBtnText = "本机号码一键登录";
        public boolean switchAccHidden;
        public String privacyBefore = "";
        public String privacyEnd = "";
        public String privacyOneName = "";
        public String privacyOneUrl = "";
        public String privacyTwoName = "";
        public String privacyTwoUrl = "";

        public Builder setAppPrivacyOne(String name, String url) {
            privacyOneName = name;
            privacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            privacyTwoName = name;
            privacyTwoUrl = url;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return this;
        }

        public Builder setLogoHidden(boolean v) {
            return this;
        }

        public Builder setLogoImgPath(String v) {
            return this;
        }

        public Builder setLogoWidth(int v) {
            return this;
        }

        public Builder setLogoHeight(int v) {
            return this;
        }

        public Builder setLogoOffsetY(int v) {
            return this;
        }

        public Builder setNumberColor(int v) {
            return this;
        }

        public Builder setNumberSizeDp(int v) {
            return this;
        }

        public Builder setNumFieldOffsetY(int v) {
            return this;
        }

        public Builder setSloganText(String v) {
            sloganText = v;
            return this;
        }

        public Builder setSloganTextColor(int v) {
            return this;
        }

        public Builder setSloganTextSizeDp(int v) {
            return this;
        }

        public Builder setSloganOffsetY(int v) {
            return this;
        }

        public Builder setLogBtnText(String v) {
            logBtnText = v;
            return this;
        }

        public Builder setLogBtnTextColor(int v) {
            return this;
        }

        public Builder setLogBtnTextSizeDp(int v) {
            return this;
        }

        public Builder setLogBtnOffsetY(int v) {
            return this;
        }

        public Builder hiddenLoginText(boolean v) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean v) {
            switchAccHidden = v;
            return this;
        }

        public Builder setNavText(String v) {
            navText = v;
            return this;
        }

        public Builder setNavTextColor(int v) {
            return this;
        }

        public Builder setPrivacyBefore(String v) {
            privacyBefore = v;
            return this;
        }

        public Builder setPrivacyOperatorIndex(int v) {
            return this;
        }

        public Builder setPrivacyConectTexts(String[] v) {
            return this;
        }

        public Builder setPrivacyEnd(String v) {
            privacyEnd = v;
            return this;
        }

        public Builder setPrivacyAlertIsNeedShow(boolean v) {
            return this;
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean v) {
            return this;
        }

        public Builder setPrivacyAlertBefore(String v) {
            return this;
        }

        public Builder setPrivacyAlertEnd(String v) {
            return this;
        }

        public Builder setPrivacyAlertContentBaseColor(int v) {
            return this;
        }

        public Builder setPrivacyAlertOneColor(int v) {
            return this;
        }

        public Builder setPrivacyAlertTwoColor(int v) {
            return this;
        }

        public Builder setPrivacyAlertOperatorColor(int v) {
            return this;
        }

        public Builder setDialogBottom(boolean v) {
            return this;
        }

        public Builder setProtocolAction(String v) {
            return this;
        }

        public Builder setPackageName(String v) {
            return this;
        }
    }
}
