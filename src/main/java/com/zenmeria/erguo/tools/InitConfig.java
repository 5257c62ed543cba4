/*
 * Checks whether the installed app's version name meets a required version, and fills the static
 * ad slot ids in SlotConfig. It either blanks those ids or builds them from UserConfig.slotPrefix.
 * The version check splits both strings on dots and compares them segment by segment, stopping at
 * the first segment that differs.
 */
package com.zenmeria.erguo.tools;

import android.text.TextUtils;

import com.tormevex.base.ETApplication;
import com.tormevex.base.SlotConfig;
import com.tormevex.base.UserConfig;
import com.tormevex.base.util.PackageUtil;

public class InitConfig {

    // Part-by-part numeric comparison of the installed version name against the given one
    public static boolean isAppVersionAtLeast(String appVerson){
        // The installed version is read before the empty check, but an empty or null required
        // version counts as met without comparing.
        String tfv = PackageUtil.getVersionName(ETApplication.getContext());
        if (TextUtils.isEmpty(appVerson)) {
            return true;
        }

        return compareVersion(tfv, appVerson) >= 0;
    }

    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Runs to the longer length, and a missing segment counts as "0", so "1.2" equals "1.2.0".
        // Segments compare as numbers, so "1.10" against "1.9" gives 10 > 9, a positive result.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                // A segment that isn't a plain number falls back to lexical string order, where
                // "10" sorts before "2a".
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    // When true the ad slot ids are cleared, otherwise they are built from the user's slot prefix
    public static void applySlotConfig(boolean hasSlotIds) {
        // The true path clears these six ids only, so floatSlot and categorySlot keep whatever
        // values they already had.
        if (hasSlotIds) {
            SlotConfig.bannerSlot = "";
            SlotConfig.feedSlot = "";
            SlotConfig.rewardSlot = "";
            SlotConfig.splashSlot = "";
            SlotConfig.interstitialSlot = "";
            SlotConfig.shelfTopSlot = "";
            return;
        }

        // On this path the banner, feed and reward ids are left unchanged.
        SlotConfig.splashSlot = UserConfig.slotPrefix + "-splash-qqttv1";
        SlotConfig.floatSlot = UserConfig.slotPrefix + "-float-qqttv4";
        SlotConfig.interstitialSlot = UserConfig.slotPrefix + "-interstitial-qqttv1";
        SlotConfig.shelfTopSlot = UserConfig.slotPrefix + "-shelf-top-qqttv4";
        SlotConfig.categorySlot = UserConfig.slotPrefix + "-category-edushu-qqttv4";
    }
}
