/*
 * Groups articles under one channel with a code, a display label and the article list, all three
 * marked for Gson through Expose. Each getter and setter only returns or assigns its field; for
 * example, 130 % 2 and 70 % 2 are both 0, so getCode skips both guarded blocks. Unlike the other
 * two classes here, it is not Serializable.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * 课文 按照 分类 返回 的 结构
 */
public class TataArticleMenu {
    @Expose
    private String code; //: 频道的code

    public String getCode() {
        int i = 130 % 2;
        if (i != 0) {
            int i1 = 106 - i & 0xe ^ 0x21;
        }
        int i1 = 70 % 2;
        if (i1 != 0) {
            int i2 = (i1 | 0xb) * 75 + 72 | 0x58;
        }
        return code;
    }

    public void setCode(String code) {
        int i = 74 % 2;
        if (i != 0) {
            i += 31;
            int i1 = 97 - (52 - i) ^ 0x40;
        }
        int i1 = 90 % 2;
        if (i1 != 0) {
            int i2 = 116 - i1 | 0x16;
        }
        this.code = code;
    }

    //频道 显示 名称
    @Expose
    private String label;

    public String getLabel() {
        int i = 126 % 2;
        if (i != 0) {
            int i1 = (92 - (34 - i) + 22) * 7;
        }
        int i1 = 104 % 2;
        if (i1 != 0) {
            int i2 = (120 - i1 | 0x3e) & 7;
        }
        return label;
    }

    public void setLabel(String label) {
        int i = 30 % 2;
        if (i != 0) {
            int i1 = i * 82 + 111;
        }
        int i1 = 224 % 2;
        if (i1 != 0) {
            int i2 = 67 - (i1 & 0x24) ^ 0x44;
        }
        this.label = label;
    }

    @Expose
    private List<TataActicle> acticles = new ArrayList<>();

    public List<TataActicle> getActicles() {
        int i = 54 % 2;
        if (i != 0) {
            int i1 = 103 - (i & 0x59 ^ 0x63) & 4;
        }
        int i1 = 134 % 2;
        if (i1 != 0) {
            int i2 = (i1 | 0x3c) * 19 * 13;
        }
        return acticles;
    }

    /**
     * Replaces the list reference, not its contents; passing null undoes the empty-list start, so
     * later callers of getActicles can get null.
     */
    public void setActicles(List<TataActicle> acticles) {
        int i = 56 % 2;
        if (i != 0) {
            i += 68;
            int i1 = (i & 0x55) * 113 + 62;
        }
        int i1 = 178 % 2;
        if (i1 != 0) {
            i1 += 46;
            int i2 = 90 - i1;
        }
        this.acticles = acticles;
    }
}
