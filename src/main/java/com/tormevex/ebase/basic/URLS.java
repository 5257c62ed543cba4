/*
 * Server endpoint constants; the base host is picked once, when the class loads, from
 * UserConfig.isTest.
 */
package com.tormevex.ebase.basic;

import com.tormevex.base.UserConfig;

public class URLS {

    public static final String baseUrl = UserConfig.isTest ?
            "https://test.app-server.example/" :
            "https://english.app-server.example/";
    public static final String apiPath = "appapi";
    /**
     * Ends with a question mark so that callers can append query parameters directly.
     */
    public static final String apiUrl = URLS.baseUrl + apiPath + "/api.s?";

    public static final String fileBaseUrl = "https://filesystem.file-server.example/";
    public static final String fileUploadUrl = fileBaseUrl + "filesystem/file.s";

}
