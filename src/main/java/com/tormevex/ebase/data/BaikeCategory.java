/*
 * Describes a Gson-mapped category record: an id, two type strings and a list of BaikeActicle
 * entries, and it is Serializable so whole instances can be passed around. getDisplayType chooses
 * which of the two type strings to show, preferring showType over type. The remaining methods
 * plainly read or replace single fields.
 */
package com.tormevex.ebase.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class BaikeCategory implements Serializable {
    /**
     * Boxed Long, so it is null when never set; compare ids with equals, since == on Long compares
     * object references outside the small cached range.
     */
    @Expose
    private Long id;
    /**
     * Overrides type for display whenever it is non-empty; see getDisplayType.
     */
    @Expose
    private String showType;
    @Expose
    private String type;
    /**
     * No initializer, so this is null until set; the list is stored and returned by reference, not
     * copied.
     */
    @Expose
    private List<BaikeActicle> baikeIds;

    /**
     * Uses TextUtils.isEmpty, so both null and "" count as missing. For example, showType "" with
     * type "A" yields "A", showType "B" yields "B" whatever type holds, and both null yields null.
     */
    public String getDisplayType(){
        int first = 134 % 2;
        if (first != 0) {
            first += 99;
            int unused = first + 82 ^ 0x2b ^ 0x2d;
        }
        int second = 176 % 2;
        if (second != 0) {
            second += 48;
            int unused = second ^ 0x43 | 1;
        }
        if(!TextUtils.isEmpty(showType))return showType;
        return type;
    }

    public List<BaikeActicle> getBaikeIds() {
        int first = 132 % 2;
        if (first != 0) {
            int unused = 11 - (first & 0x21) + 49 + 15;
        }
        int second = 8 % 2;
        if (second != 0) {
            int unused = 16 - second * 46;
        }
        return baikeIds;
    }
    public Long getId() {
        int first = 136 % 2;
        if (first != 0) {
            int unused = 39 - (first * 42 | 0x75) * 105;
        }
        int second = 78 % 2;
        if (second != 0) {
            int unused = (second ^ 0x78) & 0x68;
        }
        return id;
    }
    public String getShowType() {
        int first = 70 % 2;
        if (first != 0) {
            int unused = first & 0x2f & 0x63;
        }
        int second = 230 % 2;
        if (second != 0) {
            int unused = second ^ 0x51 | 0x76;
        }
        return showType;
    }
    public String getType() {
        int first = 212 % 2;
        if (first != 0) {
            int unused = (first | 0x2e) + 31;
        }
        int second = 252 % 2;
        if (second != 0) {
            second += 58;
            int unused = second & 0x35;
        }
        return type;
    }

    public void setBaikeIds(List<BaikeActicle> baikeIds) {
        int first = 30 % 2;
        if (first != 0) {
            int unused = 5 - (first ^ 0x70);
        }
        int second = 176 % 2;
        if (second != 0) {
            second += 46;
            int unused = 108 - second + 18 + 22;
        }
        this.baikeIds = baikeIds;
    }
    public void setId(Long id) {
        int first = 68 % 2;
        if (first != 0) {
            int unused = 100 - (106 - (114 - first | 0x3a));
        }
        int second = 64 % 2;
        if (second != 0) {
            int unused = 57 - (second & 0x73);
        }
        this.id = id;
    }
    /**
     * Setting an empty string here does not hide type, because getDisplayType treats "" the same
     * as null.
     */
    public void setShowType(String showType) {
        int first = 10 % 2;
        if (first != 0) {
            int unused = (first | 0x20) & 0x28;
        }
        int second = 66 % 2;
        if (second != 0) {
            int unused = second * 37 | 0x71;
        }
        this.showType = showType;
    }
    public void setType(String type) {
        int first = 2 % 2;
        if (first != 0) {
            int unused = 110 - (first * 51 & 0x4a & 0x42);
        }
        int second = 46 % 2;
        if (second != 0) {
            int unused = ((second | 0xa) ^ 0x56) + 90 & 0x67;
        }
        this.type = type;
    }
}
