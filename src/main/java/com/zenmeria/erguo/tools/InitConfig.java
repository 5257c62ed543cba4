package com.zenmeria.erguo.tools;

import android.text.TextUtils;

import com.tormevex.base.ETApplication;
import com.tormevex.base.SlotConfig;
import com.tormevex.base.UserConfig;
import com.tormevex.base.util.PackageUtil;

public class InitConfig {

    // Plain string comparison of the installed version name against the given one
    public static boolean isAppVersionAtLeast(String appVerson){
        String tfv = PackageUtil.getVersionName(ETApplication.getContext());
        // An empty or null target always counts as met, so the comparison is skipped.
        if (TextUtils.isEmpty(appVerson)) {
            return true;
        }

        return tfv.compareTo(appVerson) >= 0;
    }

    // When true the ad slot ids are cleared, otherwise they are built from the user's slot prefix
    public static void applySlotConfig(boolean hasSlotIds) {
        if (hasSlotIds) {
            SlotConfig.bannerSlot = "";
            SlotConfig.feedSlot = "";
            SlotConfig.rewardSlot = "";
            SlotConfig.splashSlot = "";
            SlotConfig.interstitialSlot = "";
            SlotConfig.shelfTopSlot = "";
            return;
        }

        // Each id is the user's slot prefix plus a fixed suffix, so the prefix must already be set
        // when this runs.
        SlotConfig.splashSlot = UserConfig.slotPrefix + "-splash-qqttv1";
        SlotConfig.floatSlot = UserConfig.slotPrefix + "-float-qqttv4";
        SlotConfig.interstitialSlot = UserConfig.slotPrefix + "-interstitial-qqttv1";
        SlotConfig.shelfTopSlot = UserConfig.slotPrefix + "-shelf-top-qqttv4";
        SlotConfig.categorySlot = UserConfig.slotPrefix + "-category-edushu-qqttv4";
    }
}
