/*
 * Supplies the statistics module with the current user's identity, read afresh from UserDataMan on
 * each call. userId and openId pass through encryptValue, while loginType is returned as stored.
 * Every getter returns null when there is no user or when the lookup or encryption throws.
 */
package com.zenmeria.erguo;

import com.tormevex.base.util.EncryptUtil;
import com.tormevex.stat.util.StatUserInfoProvider;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

/**
 * 统计模块用户信息提供者：提供 openId / userId / loginType 给统计模块。
 * openId、userId 加密后去掉换行。
 */
public class CiGuoStatUserProvider implements StatUserInfoProvider {

    /** 加密并去掉换行 */
    public static String encryptValue(String plain) {
        if (plain == null) return null;
        String enc = EncryptUtil.encryptDesToBase64(plain);
        if (enc == null) return null;
        // Removes CRLF first and then any lone CR or LF, so the encoded text stays on one line;
        // for example, "abc\r\ndef" becomes "abcdef".
        return enc.replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", "");
    }

    @Override
    public String getUserId() {
        try {
            User user = UserDataMan.getUserDataMan().getUser();
            if (user == null) return null;
            return encryptValue(String.valueOf(user.getUserId()));
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public String getOpenId() {
        try {
            User user = UserDataMan.getUserDataMan().getUser();
            if (user == null) return null;
            return encryptValue(user.getOpenId());
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public String getLoginType() {
        try {
            User user = UserDataMan.getUserDataMan().getUser();
            if (user == null) return null;
            return user.getLoginType();
        } catch (Throwable e) {
            return null;
        }
    }
}
