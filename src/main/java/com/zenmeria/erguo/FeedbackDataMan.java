/*
 * Builds parameter lists for the feedback endpoint and sends them through the inherited request
 * method. Both calls share one URL and handler name and hand the response text back unchanged.
 * Callers reach it through a lazily created shared instance.
 */
package com.zenmeria.erguo;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 意见反馈数据管理器。
 */
public class FeedbackDataMan extends SuperDataMan {

    private static final String API_URL = "https://api.example/server/api.s";
    private static final String HANDLER_NAME = "FeedbackHandler";
    public static FeedbackDataMan instance;

    private FeedbackDataMan() {
    }

    public static FeedbackDataMan getInstance() {
        // The instance is created on the first call and reused after that.
        if (instance == null) {
            instance = new FeedbackDataMan();
        }
        return instance;
    }

    /** 提交反馈。 */
    public void submitFeedback(String content, String contact, HttpModuleHandleListener listener) {
        List params = new ArrayList<>();
        params.add(new BasicNameValuePair("method", "submitFeedback"));
        try {
            // A null value is sent as an empty string; other values are URL-encoded as UTF-8
            // first, so "a b" becomes "a+b".
            params.add(new BasicNameValuePair("content",
                    content == null ? "" : URLEncoder.encode(content, "utf-8")));
            params.add(new BasicNameValuePair("contact",
                    contact == null ? "" : URLEncoder.encode(contact, "utf-8")));
        } catch (Exception e) {
            // a parameter whose encoding fails is left out
        }
        // The converter passes the response text through unchanged, leaving any JSON parsing to
        // the caller's listener.
        request(API_URL + "?h=" + HANDLER_NAME, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                return s;
            }
        });
    }

    /** 查询反馈列表。 */
    public void queryFeedbacks(int page, int pageSize, HttpModuleHandleListener listener) {
        List params = new ArrayList<>();
        params.add(new BasicNameValuePair("method", "queryFeedbacks"));
        // Page and page size are sent as decimal strings, with no range check here.
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        request(API_URL + "?h=" + HANDLER_NAME, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                return s;
            }
        });
    }
}
