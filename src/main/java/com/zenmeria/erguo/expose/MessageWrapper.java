/*
 * Message list reply holding a status code and rows. Each row is a public-field record whose
 * hasImage treats a null, empty or whitespace-only image URL as no image.
 */
package com.zenmeria.erguo.expose;

import java.util.List;

/**
 * 消息列表响应包装
 */
public class MessageWrapper {

    private int code;
    private List<MessageRow> list;

    public int getCode() {
        return code;
    }

    public List<MessageRow> getList() {
        return list;
    }

    /** 单条消息：type 1 视频，type 2 营销；params 为 JSON 字符串 */
    public static class MessageRow {
        public long id;
        public int type;
        public String title;
        public String content;
        public String imageUrl;
        public String params;
        public long publishTime;
        public int isRead;

        public boolean hasImage() {
            return imageUrl != null && !imageUrl.trim().isEmpty();
        }
    }
}
