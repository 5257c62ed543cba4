/*
 * Applies the reply to a VIP status request from WoListFragment.fetchVipInfo to that fragment.
 * onResult and onEvent only post a runnable to the fragment's main-looper uiHandler, so the
 * fragment is touched on the main thread. handleVipResponse clears vipRequesting and returns if
 * the view is gone. It falls back to cached state when the account changed or the payload is not a
 * map, and otherwise passes isVip, expireTime and expireDays to updateVipView.
 */
package com.zenmeria.erguo;

import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.Map;

class VipStatusCallback implements HttpModuleHandleListener {
    public final WoListFragment fragment;
    /**
     * Account the request was made for, compared with the logged-in user when the reply is
     * handled.
     */
    public final String openId;
    public final String loginType;

    public VipStatusCallback(WoListFragment fragment, String openId, String loginType) {
        this.fragment = fragment;
        this.openId = openId;
        this.loginType = loginType;
    }

    /**
     * Only releases the in-flight flag so the next fetchVipInfo can run; the VIP card keeps what
     * it shows.
     */
    public static void clearVipRequesting(VipStatusCallback callback) {
        callback.fragment.vipRequesting = false;
    }

    public static void handleVipResponse(VipStatusCallback callback, String openId, String loginType, Object data) {
        // Cleared before the view check so a reply arriving after the view is gone does not block
        // later fetches.
        callback.fragment.vipRequesting = false;
        if (!callback.fragment.isAdded() || callback.fragment.getView() == null) {
            return;
        }
        User currentUser = UserDataMan.getUserDataMan().getUser();
        if (currentUser == null || !openId.equals(currentUser.getOpenId()) || !loginType.equals(currentUser.getLoginType())) {
            callback.fragment.refreshVipState(currentUser);
            return;
        }
        if (!(data instanceof Map)) {
            callback.fragment.refreshVipState(currentUser);
            return;
        }

        boolean isVip = UserConfig.isVip;
        Map<?, ?> vipMap = (Map<?, ?>) data;
        Object vipObject = vipMap.get("isVip");
        // A Number counts as VIP when non-zero (1 gives true, 0 false); any other type keeps the
        // cached UserConfig.isVip.
        if (vipObject instanceof Boolean) {
            isVip = (Boolean) vipObject;
        } else if (vipObject instanceof Number) {
            isVip = ((Number) vipObject).intValue() != 0;
        }

        // Stays -1 when absent or not numeric, which formatVipExpire treats as unknown.
        int expireDays = -1;
        Object expireDaysObject = vipMap.get("expireDays");
        if (expireDaysObject instanceof Number) {
            expireDays = ((Number) expireDaysObject).intValue();
        }

        long expireTime = -1;
        Object expireTimeObject = vipMap.get("expireTime");
        if (expireTimeObject instanceof Number) {
            expireTime = ((Number) expireTimeObject).longValue();
        }
        callback.fragment.updateVipView(isVip, expireTime, expireDays);
    }

    @Override
    public void onEvent(Object tag, String msg) {
        fragment.uiHandler.post(new WoListRunnable(this));
    }

    @Override
    public void onResult(Object tag, Object data) {
        fragment.uiHandler.post(new WoListDataRunnable(this, openId, loginType, data));
    }
}
