/*
 * Gates entry into VIP content: VIP users and free content pass, content with unknown status is
 * blocked with a toast, and other VIP content sends the user to login or to the membership page.
 */
package com.zenmeria.erguo;

import android.app.Activity;
import android.widget.Toast;

import com.tormevex.base.UserConfig;
import com.zenmeria.erguo.user.UserDataMan;

/**
 * VIP 内容进入拦截：非 VIP 用户进入 VIP 内容前统一提示登录或开通会员。
 */
public final class VipContentAccess {

    /** 返回 true 表示已拦截，调用方不应继续进入 */
    public static boolean checkAccess(Activity activity, int type) {
        // A missing or finishing activity is not blocked, so the caller goes ahead.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (isVipUser()) {
            return false;
        }
        if (type == VipBadgeResolver.NOT_VIP) {
            return false;
        }
        // Unknown status blocks non-VIP users instead of letting them through.
        if (type == VipBadgeResolver.UNKNOWN) {
            Toast.makeText(activity, R.string.vip_content_check_failed, Toast.LENGTH_SHORT).show();
            return true;
        }
        // A logged-out user goes to login with a VIP step pending; a logged-in non-VIP user goes
        // straight to the membership page.
        if (UserDataMan.getUserDataMan().getUser() == null) {
            ForwardHelper.startLoginWithVipPending(activity);
        } else {
            ForwardHelper.openSvip(activity);
        }
        return true;
    }

    public static boolean isVipUser() {
        // Needs both a logged-in user and the global VIP flag, so the flag alone does not count
        // once no user is logged in.
        return UserDataMan.getUserDataMan().getUser() != null && UserConfig.isVip;
    }
}
