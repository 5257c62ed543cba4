package androidx.asynclayoutinflater;

public final class R {
    private R() {
    }

    public static final class attr {
        public final static int alpha = 2130968645;
        public final static int font = 2130969175;
        public final static int fontProviderAuthority = 2130969177;
        public final static int fontProviderCerts = 2130969178;
        public final static int fontProviderFetchStrategy = 2130969180;
        public final static int fontProviderFetchTimeout = 2130969181;
        public final static int fontProviderPackage = 2130969182;
        public final static int fontProviderQuery = 2130969183;
        public final static int fontStyle = 2130969185;
        public final static int fontVariationSettings = 2130969186;
        public final static int fontWeight = 2130969187;
        public final static int ttcIndex = 2130970202;
    }

    public static final class color {
        public final static int notification_action_color_filter = 2131100642;
        public final static int notification_icon_bg_color = 2131100643;
        public final static int ripple_material_light = 2131100682;
        public final static int secondary_text_default_material_light = 2131100685;
    }

    public static final class dimen {
        public final static int compat_button_inset_horizontal_material = 2131165272;
        public final static int compat_button_inset_vertical_material = 2131165273;
        public final static int compat_button_padding_horizontal_material = 2131165274;
        public final static int compat_button_padding_vertical_material = 2131165275;
        public final static int compat_control_corner_material = 2131165276;
        public final static int compat_notification_large_icon_max_height = 2131165277;
        public final static int compat_notification_large_icon_max_width = 2131165278;
        public final static int notification_action_icon_size = 2131166027;
        public final static int notification_action_text_size = 2131166028;
        public final static int notification_big_circle_margin = 2131166029;
        public final static int notification_content_margin_start = 2131166030;
        public final static int notification_large_icon_height = 2131166031;
        public final static int notification_large_icon_width = 2131166032;
        public final static int notification_main_column_padding_top = 2131166033;
        public final static int notification_media_narrow_margin = 2131166034;
        public final static int notification_right_icon_size = 2131166035;
        public final static int notification_right_side_padding_top = 2131166036;
        public final static int notification_small_icon_background_padding = 2131166037;
        public final static int notification_small_icon_size_as_large = 2131166038;
        public final static int notification_subtext_size = 2131166039;
        public final static int notification_top_pad = 2131166040;
        public final static int notification_top_pad_large_text = 2131166041;
    }

    public static final class drawable {
        public final static int notification_action_background = 2131231993;
        public final static int notification_bg = 2131231994;
        public final static int notification_bg_low = 2131231995;
        public final static int notification_bg_low_normal = 2131231996;
        public final static int notification_bg_low_pressed = 2131231997;
        public final static int notification_bg_normal = 2131231998;
        public final static int notification_bg_normal_pressed = 2131231999;
        public final static int notification_icon_background = 2131232000;
        public final static int notification_template_icon_bg = 2131232002;
        public final static int notification_template_icon_low_bg = 2131232003;
        public final static int notification_tile_bg = 2131232004;
        public final static int notify_panel_notification_icon_bg = 2131232005;
    }

    public static final class id {
        public final static int action_container = 2131361892;
        public final static int action_divider = 2131361894;
        public final static int action_image = 2131361895;
        public final static int action_text = 2131361901;
        public final static int actions = 2131361902;
        public final static int async = 2131361979;
        public final static int blocking = 2131362025;
        public final static int chronometer = 2131362247;
        public final static int forever = 2131362514;
        public final static int icon = 2131362654;
        public final static int icon_group = 2131362657;
        public final static int info = 2131362682;
        public final static int italic = 2131362688;
        public final static int line1 = 2131362857;
        public final static int line3 = 2131362858;
        public final static int normal = 2131363092;
        public final static int notification_background = 2131363094;
        public final static int notification_main_column = 2131363095;
        public final static int notification_main_column_container = 2131363096;
        public final static int right_icon = 2131363309;
        public final static int right_side = 2131363310;
        public final static int tag_transition_group = 2131363623;
        public final static int tag_unhandled_key_event_manager = 2131363624;
        public final static int tag_unhandled_key_listeners = 2131363625;
        public final static int text = 2131363629;
        public final static int text2 = 2131363630;
        public final static int time = 2131363670;
        public final static int title = 2131363675;
    }

    public static final class integer {
        public final static int status_bar_notification_info_maxnum = 2131427400;
    }

    public static final class layout {
        public final static int notification_action = 2131558750;
        public final static int notification_action_tombstone = 2131558751;
        public final static int notification_template_custom_big = 2131558758;
        public final static int notification_template_icon_group = 2131558759;
        public final static int notification_template_part_chronometer = 2131558763;
        public final static int notification_template_part_time = 2131558764;
    }

    public static final class string {
        public final static int status_bar_notification_info_overflow = 2131886490;
    }

    public static final class style {
        public final static int TextAppearance_Compat_Notification = 2131952209;
        public final static int TextAppearance_Compat_Notification_Info = 2131952210;
        public final static int TextAppearance_Compat_Notification_Line2 = 2131952212;
        public final static int TextAppearance_Compat_Notification_Time = 2131952215;
        public final static int TextAppearance_Compat_Notification_Title = 2131952217;
        public final static int Widget_Compat_NotificationActionContainer = 2131952594;
        public final static int Widget_Compat_NotificationActionText = 2131952595;
    }

    public static final class styleable {
        public final static int ColorStateListItem_alpha = 3;
        public final static int ColorStateListItem_android_alpha = 1;
        public final static int ColorStateListItem_android_color = 0;
        public final static int ColorStateListItem_android_lStar = 2;
        public final static int ColorStateListItem_lStar = 4;
        public final static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968645, 2130969317};
        public final static int FontFamilyFont_android_font = 0;
        public final static int FontFamilyFont_android_fontStyle = 2;
        public final static int FontFamilyFont_android_fontVariationSettings = 4;
        public final static int FontFamilyFont_android_fontWeight = 1;
        public final static int FontFamilyFont_android_ttcIndex = 3;
        public final static int FontFamilyFont_font = 5;
        public final static int FontFamilyFont_fontStyle = 6;
        public final static int FontFamilyFont_fontVariationSettings = 7;
        public final static int FontFamilyFont_fontWeight = 8;
        public final static int FontFamilyFont_ttcIndex = 9;
        public final static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969175, 2130969185, 2130969186, 2130969187, 2130970202};
        public final static int FontFamily_fontProviderAuthority = 0;
        public final static int FontFamily_fontProviderCerts = 1;
        public final static int FontFamily_fontProviderFallbackQuery = 2;
        public final static int FontFamily_fontProviderFetchStrategy = 3;
        public final static int FontFamily_fontProviderFetchTimeout = 4;
        public final static int FontFamily_fontProviderPackage = 5;
        public final static int FontFamily_fontProviderQuery = 6;
        public final static int FontFamily_fontProviderSystemFontFamily = 7;
        public final static int[] FontFamily = {2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184};
        public final static int GradientColorItem_android_color = 0;
        public final static int GradientColorItem_android_offset = 1;
        public final static int[] GradientColorItem = {16843173, 16844052};
        public final static int GradientColor_android_centerColor = 7;
        public final static int GradientColor_android_centerX = 3;
        public final static int GradientColor_android_centerY = 4;
        public final static int GradientColor_android_endColor = 1;
        public final static int GradientColor_android_endX = 10;
        public final static int GradientColor_android_endY = 11;
        public final static int GradientColor_android_gradientRadius = 5;
        public final static int GradientColor_android_startColor = 0;
        public final static int GradientColor_android_startX = 8;
        public final static int GradientColor_android_startY = 9;
        public final static int GradientColor_android_tileMode = 6;
        public final static int GradientColor_android_type = 2;
        public final static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    }
}
