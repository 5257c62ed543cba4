package com.huawei.hms.baselegacyapi;

/**
 * Resource ID definition class
 *
 */
public final class R {
    private R() {
    }

    /**
     * String resource ID
     */
    public static final class string {
        public static final int hms_apk_not_installed_hints = 2131886264;
        public static final int hms_bindfaildlg_message = 2131886265;
        public static final int hms_bindfaildlg_title = 2131886266;
        public static final int hms_confirm = 2131886267;
        public static final int hms_is_spoof = 2131886268;
        public static final int hms_spoof_hints = 2131886270;
        private string() {
        }
    }

    /**
     * Color resource ID
     */
    public static final class color {
        public static final int emui_color_gray_1 = 2131099888;
        public static final int emui_color_gray_10 = 2131099889;
        public static final int emui_color_gray_7 = 2131099890;
        private color() {
        }
    }

    /**
     * Style resource ID
     */
    public static final class style {
        public static final int Base_Translucent = 2131951911;

        private style() {
        }
    }

    /**
     * Layout resource ID
     */
    public static final class layout {
        public static final int activity_endisable_service = 2131558441;
        private layout() {
        }
    }

    /**
     * View resource ID
     */
    public static final class id {
        public static final int enable_service_text = 2131362350;

        private id() {
        }
    }
}
