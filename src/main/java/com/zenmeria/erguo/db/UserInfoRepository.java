/*
 * Gives injectable read access to the current user's state. Each call reads the static UserDataMan
 * singleton, or the global UserConfig flag, at that moment. The class keeps no fields, so results
 * change when the login state changes. Every String getter returns "" instead of null.
 */
package com.zenmeria.erguo.db;

import com.tormevex.base.UserConfig;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * 用户信息仓库，用于访问当前用户的信息和状态。
 *
 * <p>该仓库作为 UI 层与静态用户管理器的桥梁，
 * 提供了便于依赖注入的方法来检查用户登录状态和获取用户数据。</p>
 *
 * <p>使用静态单例 {@link UserDataMan} 存储用户状态，
 * 方法在每次调用时读取最新数据。</p>
 */
public final class UserInfoRepository {

    /** 默认构造函数，供依赖注入使用。 */
    @Inject
    public UserInfoRepository() {}

    /**
     * 检查当前用户是否已登录。
     *
     * <p>每次调用均从静态 {@link UserDataMan} 单例读取最新状态，
     * 因此当用户登录或登出时，返回值能反映最新的登录状态。</p>
     *
     * @return 如果{@link UserDataMan}报告用户已登录则为 {@code true}，否则为 {@code false}
     */
    public final boolean isLoggedIn() {
        // 从静态 UserDataMan 单例读取，确保在调用时读取最新状态。
        return UserDataMan.getUserDataMan().isLogin();
    }

    /**
     * 获取当前用户的昵称。
     *
     * <p>从 {@link User} 数据对象中提取用户昵称。
     * 如果用户管理器、用户对象或昵称为 null，返回空字符串。</p>
     *
     * @return 用户昵称，如果不可用则返回空字符串
     */
    @NotNull
    public final String getNickname() {
        // 安全地从嵌套用户对象中获取昵称，缺失时返回空字符串而非 null
        UserDataMan userDataMan = UserDataMan.getUserDataMan();
        // Each missing level in the chain of manager, user and nickname falls through to the ""
        // return.
        if (userDataMan != null) {
            User user = userDataMan.getUser();
            if (user != null) {
                String nick = user.getNickname();
                if (nick != null) {
                    return nick;
                }
            }
        }
        return "";
    }

    /**
     * 获取当前用户的头像图片 URL。
     *
     * <p>从存储的用户数据中提取头像 URL，不可用时返回空字符串。</p>
     *
     * @return 头像图片 URL，如果不可用则返回空字符串
     */
    @NotNull
    public final String getHeadImgUrl() {
        // 返回用户的头像图片 URL，缺失时回退为空字符串
        UserDataMan userDataMan = UserDataMan.getUserDataMan();
        if (userDataMan != null) {
            User user = userDataMan.getUser();
            if (user != null) {
                String headImgUrl = user.getHeadImgUrl();
                if (headImgUrl != null) {
                    return headImgUrl;
                }
            }
        }
        return "";
    }

    /**
     * 获取用户的 OpenID 标识符。
     *
     * @return OpenID，如果不可用则返回空字符串
     */
    @NotNull
    public final String getOpenId() {
        // 返回 OpenID 标识符，缺失时回退为空字符串
        UserDataMan userDataMan = UserDataMan.getUserDataMan();
        // The OpenID comes straight from the manager, not from the User object that the other
        // getters read.
        if (userDataMan != null) {
            String openId = userDataMan.getOpenId();
            if (openId != null) {
                return openId;
            }
        }
        return "";
    }

    /**
     * 获取用户的登录类型。
     *
     * @return 登录类型标识符字符串，如果未设置则返回空字符串
     */
    @NotNull
    public final String getLoginType() {
        // 返回用户的登录类型，缺失时回退为空字符串
        UserDataMan userDataMan = UserDataMan.getUserDataMan();
        // Like the other getters, this returns "" when the manager, the user or the field itself
        // is null.
        if (userDataMan != null) {
            User user = userDataMan.getUser();
            if (user != null) {
                String loginType = user.getLoginType();
                if (loginType != null) {
                    return loginType;
                }
            }
        }
        return "";
    }

    /**
     * 检查用户配置是否已启用。
     *
     * <p>读取全局用户配置标志 {@link UserConfig#enabled}。</p>
     *
     * @return 如果用户配置已启用则为 {@code true}，否则为 {@code false}
     */
    public final boolean isConfigEnabled() {
        // 读取全局用户配置标志
        return UserConfig.enabled;
    }
}
