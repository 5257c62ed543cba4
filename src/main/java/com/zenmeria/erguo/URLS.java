/*
 * Holds the fixed server endpoints. API_URL is built by joining SERVER_URL, SERVER_NAME and the
 * API script path with a query separator.
 */
package com.zenmeria.erguo;

public class URLS {
    public static final String SERVER_URL = "https://server.example/";
    public static final String CHAT_URL = "https://chat.example/api/chat/";
    public final static String SERVER_NAME = "erguoserver";
    public static final String API_URL = SERVER_URL + SERVER_NAME + "/api.s?";
    public static final String FILE_UPLOAD_URL = "https://files.example/filesystem/file.s";
}
