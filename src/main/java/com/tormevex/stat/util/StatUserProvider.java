/*
 * Holds one process-wide user-info source and copies its user id, open id and login type into a
 * URL generator or a string map. Until setProvider is called, the append and put methods add
 * nothing. Both copy methods follow the same rules: null or empty values are skipped, and any
 * Throwable from the source is swallowed.
 */
package com.tormevex.stat.util;

import android.text.TextUtils;

import java.util.Map;

public final class StatUserProvider {

    public static volatile StatUserInfoProvider provider;

    public static StatUserInfoProvider getProvider() {
        return provider;
    }

    public static void setProvider(StatUserInfoProvider provider) {
        StatUserProvider.provider = provider;
    }

    /** 将附加参数附加到一个{@link BaseUrlGenerator}实例:userId,openId,loginType */
    public static void appendUserInfo(BaseUrlGenerator generator) {
        if (generator == null) {
            return;
        }
        // Reading the volatile field once into a local keeps a concurrent setProvider from
        // swapping the source between the null check and the getter calls.
        StatUserInfoProvider provider = StatUserProvider.provider;
        if (provider == null) {
            return;
        }
        try {
            String userId = provider.getUserId();
            String openId = provider.getOpenId();
            String loginType = provider.getLoginType();
            // All three values are read before any is added, so a getter that throws adds nothing.
            // For example, userId "u1", openId "" and loginType null add only userId.
            if (!TextUtils.isEmpty(userId)) {
                generator.addParam("userId", userId);
            }
            if (!TextUtils.isEmpty(openId)) {
                generator.addParam("openId", openId);
            }
            if (!TextUtils.isEmpty(loginType)) {
                generator.addParam("loginType", loginType);
            }
        } catch (Throwable ignore) {
            // ignore
        }
    }

    /** 将附加参数附加到一个{@link Map}实例:userId,openId,loginType */
    public static void putUserInfo(Map<String, String> map) {
        if (map == null) {
            return;
        }
        StatUserInfoProvider provider = StatUserProvider.provider;
        if (provider == null) {
            return;
        }
        try {
            String userId = provider.getUserId();
            String openId = provider.getOpenId();
            String loginType = provider.getLoginType();
            if (!TextUtils.isEmpty(userId)) {
                map.put("userId", userId);
            }
            if (!TextUtils.isEmpty(openId)) {
                map.put("openId", openId);
            }
            if (!TextUtils.isEmpty(loginType)) {
                map.put("loginType", loginType);
            }
        } catch (Throwable ignore) {
            // ignore
        }
    }
}
