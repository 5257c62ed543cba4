/*
 * Holds app-wide constants: the preferences file name, key and default for the stored app version,
 * and the web page addresses for the privacy policy, user agreement, personal information list and
 * third-party sharing list.
 */
package com.zenmeria.erguo;

public class Consts {

    // version相关
    public static final String VERSION_PREFS_NAME = "app_version_prefs";

    // 当前版本key
    public static final String CURRENT_VERSION_KEY = "current_version";

    // 默认版本
    public static final String DEFAULT_VERSION = "1.0.0";


    // 隐私政策地址
    public static final String PRIVACY_POLICY_URL = "https://server.example/appserver/privacy-policy.html";

    // 用户协议地址
    public static final String USER_AGREEMENT_URL = "https://server.example/appserver/user-agreement.html";


    // 个人信息收集清单H5地址
    public static final String PERSONAL_INFO_LIST_URL = "https://server.example/appserver/personal-information-collection-list.html";

    // 第三方共享清单H5地址
    public static final String THIRD_PARTY_SHARING_URL = "https://server.example/appserver/third-party-sharing-list.html";



}
