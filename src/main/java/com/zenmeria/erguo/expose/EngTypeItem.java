/*
 * Serializable bean for one entry in a group: Gson-exposed name, code, image URL, type string,
 * untyped payload and vip flag, plus public fields without @Expose that hold display state set by
 * callers.
 */
package com.zenmeria.erguo.expose;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class EngTypeItem implements Serializable {

    /**
     * These constants are plain ints from 0 to 9; nothing here links them to the String type
     * field, so they only match showType where callers assign them.
     */
    public static final int TYPE_BANNER = 0;

    public static final int TYPE_SECTION = 1;

    public static final int TYPE_VIDEO_ROW = 2;

    public static final int TYPE_KINGKONG = 3;
    public static final int TYPE_GRID_BOOK = 4;
    public static final int TYPE_RANK_HSCROLL = 5;
    public static final int TYPE_WHITE_BOOKLIST = 6;
    public static final int TYPE_AWARD_HSCROLL = 7;
    public static final int TYPE_DAILY_HSCROLL = 8;
    public static final int TYPE_GRID_BOOK2 = 9;

    @Expose
    private String name;

    @Expose
    private String code;

    @Expose
    private String imgUrl;

    /**
     * Declared as Object, so Gson fills it with generic maps, lists, strings, numbers or booleans
     * rather than a specific bean.
     */
    @Expose
    private Object data;

    @Expose
    private String type;

    public int showType;

    public Object tempData;

    public boolean isTitle = false;
    public String subTitle;

    @Expose
    public int vip = 1;

    /**
     * Static, so one value is shared by every instance, and neither Java serialization nor Gson's
     * default settings write it out.
     */
    public static Object ttAd;

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Any positive vip counts as VIP; with the default of 1, an item whose JSON omits vip is
     * treated as VIP.
     */
    public boolean isVip() {
        return vip > 0;
    }

    public String getCode() {
        return code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
