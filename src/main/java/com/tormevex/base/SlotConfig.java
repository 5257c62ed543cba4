/*
 * Static slot id strings. Most are built by appending a suffix to UserConfig.slotPrefix when the
 * class initialises, so a later change to slotPrefix does not update them.
 */
package com.tormevex.base;

//广告 slotId 配置
public class SlotConfig {

    public static String testSlotId = "test123"; // 测试专用
    public static String primarySlotId = "YOUR_SLOT_ID";
    public static String secondarySlotId = "YOUR_SLOT_ID";
    public static String emptySlotId = "";

    /**
     * With slotPrefix "abc", this is "abc-banner123".
     */
    public static String bannerSlot = UserConfig.slotPrefix + "-banner123";
    public static String bigBannerSlot = UserConfig.slotPrefix + "-bigbanner";
    public static String hongbaoSlot = UserConfig.slotPrefix + "-hongbao";
    public static String floatSlot = UserConfig.slotPrefix + "-float";
    public static String interstitialSlot = UserConfig.slotPrefix + "-interstitial";
    public static String shelfTopSlot = UserConfig.slotPrefix + "-shelf-top";
    /**
     * Holds the same string as shelfTopSlot, so both names select the same slot.
     */
    public static String shelfTopAltSlot = UserConfig.slotPrefix + "-shelf-top";

    public static String splashSlot = UserConfig.slotPrefix + "-splash";
    public static String feedSlot = UserConfig.slotPrefix + "-feed";
    public static String rewardSlot = UserConfig.slotPrefix + "-reward";
    public static String categorySlot = UserConfig.slotPrefix + "-category";

    public static String prevLoadSlot = UserConfig.slotPrefix + "-prevload-qqttv4";
    public static String mixAdsSlot = UserConfig.slotPrefix + "-mixads-qqttv4";
    // 激励视频
    public static String rewardVideoDetailSlot = UserConfig.slotPrefix + "-rewardvideo-detail-qqttv4";
    public static String rewardVideoReaderSlot = UserConfig.slotPrefix + "-rewardvideo-reader-qqttv4";
    public static String rewardVideoChapterSlot = UserConfig.slotPrefix + "-rewardvideo-chapter-qqttv4";

}
