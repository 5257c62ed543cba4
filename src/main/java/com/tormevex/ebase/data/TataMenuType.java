/*
 * Describes one menu category: two display names, an image URL, a string of ids and a boxed
 * numeric id, each marked with Expose for Gson. Every accessor skips two guarded blocks, because
 * both remainders are of even numbers and so are 0, and then simply returns or assigns its field.
 * Serializable needs no extra work here, since every field is a String or a Long. The fields are
 * independent: no method derives one from another or falls back from showCategory to category.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TataMenuType implements Serializable {
    @Expose
    private String category;  //: 分类 显示名字
    @Expose
    private String ids;  //: id 集合
    @Expose
    private String imgUrl;                //: 分类图片 url
    @Expose
    private String showCategory;//: 分类 显示名字 2
    @Expose
    private Long id;

    public String getCategory() {
        int i = 114 % 2;
        if (i != 0) {
            int i1 = 28 - ((i | 0x15) ^ 0x69);
        }
        int i1 = 168 % 2;
        if (i1 != 0) {
            i1 += 31;
            int i2 = i1 * 42;
        }
        return category;
    }

    public String getIds() {
        int i = 124 % 2;
        if (i != 0) {
            int i1 = (i | 0x32) ^ 0x4e | 0x49;
        }
        int i1 = 188 % 2;
        if (i1 != 0) {
            int i2 = 19 - (46 - i1) ^ 0x25;
        }
        return ids;
    }

    public String getImgUrl() {
        int i = 82 % 2;
        if (i != 0) {
            i += 14;
            int i1 = (i + 52) * 25;
        }
        int i1 = 250 % 2;
        if (i1 != 0) {
            int i2 = (i1 | 0x18) * 16;
        }
        return imgUrl;
    }

    public String getShowCategory() {
        int i = 146 % 2;
        if (i != 0) {
            int i1 = (i | 0x35) + 51;
        }
        int i1 = 86 % 2;
        if (i1 != 0) {
            int i2 = 24 - (69 - i1);
        }
        return showCategory;
    }

    public Long getId() {
        // 194 % 2 and 250 % 2 are 0, so neither block runs and the result may be null when no id
        // was set.
        int i = 194 % 2;
        if (i != 0) {
            int i1 = 13 - (i & 0x32) * 85;
        }
        int i1 = 250 % 2;
        if (i1 != 0) {
            i1 += 72;
            int i2 = ((i1 | 0x1e) & 0x6a) * 46;
        }
        return id;
    }

    /**
     * Null is accepted and stored as is.
     */
    public void setId(Long id) {
        int i = 34 % 2;
        if (i != 0) {
            int i1 = i ^ 0x71 ^ 0x4d;
        }
        int i1 = 64 % 2;
        if (i1 != 0) {
            int i2 = i1 & 0x78 & 0xe;
        }
        this.id = id;
    }

    /**
     * Set separately from category; changing one does not update the other.
     */
    public void setShowCategory(String showCategory) {
        int i = 188 % 2;
        if (i != 0) {
            int i1 = 44 - (75 - i * 41) ^ 0x1d;
        }
        int i1 = 198 % 2;
        if (i1 != 0) {
            int i2 = i1 * 56 | 0xf;
        }
        this.showCategory = showCategory;
    }

    public void setCategory(String category) {
        int i = 216 % 2;
        if (i != 0) {
            int i1 = (20 - i) * 28;
        }
        int i1 = 16 % 2;
        if (i1 != 0) {
            int i2 = (i1 | 0x4f) + 21;
        }
        this.category = category;
    }

    public void setIds(String ids) {
        int i = 248 % 2;
        if (i != 0) {
            int i1 = (20 - i | 0x23) + 43 + 67;
        }
        int i1 = 142 % 2;
        if (i1 != 0) {
            int i2 = (61 - (54 - i1)) * 106 * 92;
        }
        this.ids = ids;
    }

    public void setImgUrl(String imgUrl) {
        int i = 198 % 2;
        if (i != 0) {
            int i1 = i ^ 0x51 ^ 0x67;
        }
        int i1 = 110 % 2;
        if (i1 != 0) {
            int i2 = (58 - i1) * 26;
        }
        this.imgUrl = imgUrl;
    }
}
