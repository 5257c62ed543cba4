package com.umeng.message.push;

public final class R
{

    private R()
    {
    }

    public static final class color
    {

        public static final int upush_notification_content_color = 0x7f06047f;
        public static final int upush_notification_title_color = 0x7f060480;

        private color()
        {
        }
    }

    public static final class drawable
    {

        public static final int umeng_p_fb_mark;
        public static final int umeng_p_fb_close;
        public static final int umeng_p_btn_blue = 0x7f0805a8;
        public static final int umeng_p_fi_mark;
        public static final int umeng_p_fi_close = 0x7f0805ab;
        public static final int umeng_p_interstitial_mark = 0x7f0805ad;
        public static final int umeng_p_sound_off;
        public static final int umeng_p_sound_on;

        static
        {
            umeng_p_fb_mark = 0x7f0805aa;
            umeng_p_fb_close = 0x7f0805a9;
            umeng_p_fi_mark = 0x7f0805ac;
            umeng_p_sound_off = 0x7f0805ae;
            umeng_p_sound_on = 0x7f0805af;
        }

        private drawable()
        {
        }
    }

    public static final class id
    {

        public static final int upush_notification_small_icon;
        public static final int um_interstitial_iv_close;
        public static final int upush_notification_top_layout = 0x7f0a0906;
        public static final int upush_notification_content;
        public static final int um_interstitial_btn_detail = 0x7f0a08ec;
        public static final int umeng_fi_mark;
        public static final int um_interstitial_tv_title;
        public static final int um_interstitial_frame;
        public static final int upush_notification_large_iv;
        public static final int upush_notification_content_layout = 0x7f0a0900;
        public static final int upush_notification_title;
        public static final int upush_notification_banner;
        public static final int um_interstitial_bottom;
        public static final int um_interstitial_content;
        public static final int umeng_fi_close;
        public static final int um_interstitial_tv_content;
        public static final int upush_notification_app_name;
        public static final int um_interstitial_iv_logo;
        public static final int um_interstitial_mark = 0x7f0a08f1;
        public static final int upush_notification_shade_iv;
        public static final int umeng_fi_img;
        public static final int upush_notification_date;

        static
        {
            upush_notification_small_icon = 0x7f0a0904;
            um_interstitial_iv_close = 0x7f0a08ef;
            upush_notification_content = 0x7f0a08ff;
            umeng_fi_mark = 0x7f0a08f6;
            um_interstitial_tv_title = 0x7f0a08f3;
            um_interstitial_frame = 0x7f0a08ee;
            upush_notification_large_iv = 0x7f0a0902;
            upush_notification_title = 0x7f0a0905;
            upush_notification_banner = 0x7f0a08fe;
            um_interstitial_bottom = 0x7f0a08eb;
            um_interstitial_content = 0x7f0a08ed;
            umeng_fi_close = 0x7f0a08f4;
            um_interstitial_tv_content = 0x7f0a08f2;
            upush_notification_app_name = 0x7f0a08fd;
            um_interstitial_iv_logo = 0x7f0a08f0;
            upush_notification_shade_iv = 0x7f0a0903;
            umeng_fi_img = 0x7f0a08f5;
            upush_notification_date = 0x7f0a0901;
        }

        private id()
        {
        }
    }

    public static final class layout
    {

        public static final int umeng_p_fi_layout;
        public static final int umeng_p_interstitial_btm_layout = 0x7f0d0195;
        public static final int upush_notification_shade_layout;
        public static final int umeng_p_interstitial_layout;
        public static final int upush_notification_banner_layout;

        static
        {
            umeng_p_fi_layout = 0x7f0d0194;
            upush_notification_shade_layout = 0x7f0d0198;
            umeng_p_interstitial_layout = 0x7f0d0196;
            upush_notification_banner_layout = 0x7f0d0197;
        }

        private layout()
        {
        }
    }

    public static final class string
    {

        public static final int umeng_p_btn_detail = 0x7f12019e;

        private string()
        {
        }
    }


}
