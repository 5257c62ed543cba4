/*
 * Sends save, delete and query requests for a user's study-drama records to a server handler
 * through SuperDataMan.sendRequest, passing every value in the URL query string with an empty
 * parameter map. Each request's converter turns the JSON reply into the listener's result:
 * Boolean.TRUE or the parsed wrapper on a 200 code, and null on any other code or on a parse
 * failure. One shared instance is obtained through getInstance.
 */
package com.zenmeria.erguo;

import com.google.gson.Gson;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.expose.StudyDramaWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class StudyDramaDataMan extends SuperDataMan {

    public static StudyDramaDataMan instance;

    private StudyDramaDataMan() {
    }

    /**
     * Lazily creates the single instance; the whole check runs under the class lock, so concurrent
     * first calls still create only one.
     */
    public static StudyDramaDataMan getInstance() {
        synchronized (StudyDramaDataMan.class) {
            if (instance == null) {
                instance = new StudyDramaDataMan();
            }
            return instance;
        }
    }

    // Gson parses a numeric code as a double, hence "200.0"
    private boolean isSuccessCode(Map map) {
        // Compares the code as text, so both an Integer 200 ("200") and a double 200.0 ("200.0")
        // pass; a missing code, or a value such as "201", fails.
        if (map == null) return false;
        Object code = map.get("code");
        return code != null && ("200".equals(String.valueOf(code)) || "200.0".equals(String.valueOf(code)));
    }

    /**
     * URL-encodes a query value as UTF-8. URLEncoder writes spaces as "+", which is rewritten to
     * "%20", while a literal plus is already "%2B" and is left as is; e.g. "a b+c" becomes
     * "a%20b%2Bc". A null value, or an unsupported-charset error, yields an empty value.
     */
    private String encodeParam(String value) {
        if (value == null) return "";
        try {
            return URLEncoder.encode(value, "utf-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * String fields are encoded, while the int and long fields are appended as plain decimal text;
     * the reply only signals success, so the listener gets Boolean.TRUE or null.
     */
    public void saveStudyDrama(String userId, String videoId, String title, String coverUrl,
            String level, int totalEpisodes, int watchedEpisode, int progressPercent,
            int wordScore, int readScore, int quizScore, long createTime, String quizDoneEpisodes,
            HttpModuleHandleListener listener) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://app-server.example/appserver/api.s?h=StudyDramaHandler");
        sb.append("&op=save");
        sb.append("&userId=").append(encodeParam(userId));
        sb.append("&videoId=").append(encodeParam(videoId));
        sb.append("&title=").append(encodeParam(title));
        sb.append("&coverUrl=").append(encodeParam(coverUrl));
        sb.append("&level=").append(encodeParam(level));
        sb.append("&totalEpisodes=").append(totalEpisodes);
        sb.append("&watchedEpisode=").append(watchedEpisode);
        sb.append("&progressPercent=").append(progressPercent);
        sb.append("&wordScore=").append(wordScore);
        sb.append("&readScore=").append(readScore);
        sb.append("&quizScore=").append(quizScore);
        sb.append("&createTime=").append(createTime);
        sb.append("&quizDoneEpisodes=").append(encodeParam(quizDoneEpisodes));

        sendRequest(sb.toString(), new HashMap<>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                try {
                    Gson gson = new Gson();
                    Map map = gson.fromJson(jsonStr, HashMap.class);
                    // Failure is signalled by null rather than Boolean.FALSE, so callers must
                    // treat a null result as the error case.
                    return isSuccessCode(map) ? Boolean.TRUE : null;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * Removes the record identified by userId and videoId, with the same Boolean.TRUE-or-null
     * result as saveStudyDrama.
     */
    public void deleteStudyDrama(String userId, String videoId,
            HttpModuleHandleListener listener) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://app-server.example/appserver/api.s?h=StudyDramaHandler");
        sb.append("&op=delete");
        sb.append("&userId=").append(encodeParam(userId));
        sb.append("&videoId=").append(encodeParam(videoId));

        sendRequest(sb.toString(), new HashMap<>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                try {
                    Gson gson = new Gson();
                    Map map = gson.fromJson(jsonStr, HashMap.class);
                    return isSuccessCode(map) ? Boolean.TRUE : null;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * Fetches the records for userId. Unlike the other two calls, the reply is parsed into
     * StudyDramaWrapper and its code is checked as an int, so the wrapper is returned only when
     * the code equals 200.
     */
    public void queryStudyDrama(String userId, HttpModuleHandleListener listener) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://app-server.example/appserver/api.s?h=StudyDramaHandler");
        sb.append("&op=query");
        sb.append("&userId=").append(encodeParam(userId));

        sendRequest(sb.toString(), new HashMap<>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                try {
                    Gson gson = new Gson();
                    StudyDramaWrapper wrapper = gson.fromJson(jsonStr, StudyDramaWrapper.class);
                    return (wrapper != null && wrapper.getCode() == 200) ? wrapper : null;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }
}
