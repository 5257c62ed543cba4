/*
 * Holds one radio entry's attributes as plain mutable fields, read and written through paired
 * getters and setters. There is no validation, no default value and no derived value. Every field
 * carries Gson's @Expose, so a Gson instance built to exclude unannotated fields still reads and
 * writes all nine fields. Implementing Serializable also lets instances pass through Java object
 * serialization. Instances share no state, and the accessors may be called in any order.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 * Adding, removing or retyping a member changes that value, and instances serialized before the
 * change then fail to deserialize.
 */
public class Radio implements Serializable {

    @Expose
    private String category;
    @Expose
    private String code;
    @Expose
    private long createTime;
    @Expose
    private Long id;
    @Expose
    private String imgUrl;
    @Expose
    private String name;
    @Expose
    private String playUrl;
    @Expose
    private String remark;
    @Expose
    private int viewTimes;

    /**
     * Returns the stored reference unchanged, which is null if the value was never set or
     * deserialized.
     */
    public String getCategory() {
        int check = 84 % 2;
        if (check != 0) {
            int i = 61 - check & 82;
        }
        int check2 = 152 % 2;
        if (check2 != 0) {
            int i2 = 1 - ((check2 & 113 | 57) & 91);
        }
        return this.category;
    }

    public String getCode() {
        int check = 192 % 2;
        if (check != 0) {
            int i = (64 - (check * 59 | 40)) * 69;
        }
        int check2 = 190 % 2;
        if (check2 != 0) {
            check2 += 5;
            int i2 = (check2 + 70) * 12 ^ 114;
        }
        return this.code;
    }

    public long getCreateTime() {
        int check = 96 % 2;
        if (check != 0) {
            int i = (26 & check) & 59;
        }
        int check2 = 18 % 2;
        if (check2 != 0) {
            int i2 = (check2 ^ 39) + 56;
        }
        return this.createTime;
    }

    /**
     * Compare two returned ids with equals rather than ==. Long caches only -128 to 127, so two
     * ids of 500 are usually different objects and == gives false.
     */
    public Long getId() {
        int check = 180 % 2;
        if (check != 0) {
            int i = 81 - ((check & 52) + 2 & 72);
        }
        int check2 = 98 % 2;
        if (check2 != 0) {
            int i2 = (47 | check2) & 66 | 109 | 51;
        }
        return this.id;
    }

    public String getImgUrl() {
        int check = 82 % 2;
        if (check != 0) {
            int i = ((check & 62) ^ 66) ^ 99;
        }
        int check2 = 34 % 2;
        if (check2 != 0) {
            int i2 = (check2 + 69) ^ 113;
        }
        return this.imgUrl;
    }

    public String getName() {
        int check = 28 % 2;
        if (check != 0) {
            int i = (check & 10) | 90;
        }
        int check2 = 120 % 2;
        if (check2 != 0) {
            int i2 = (check2 ^ 46) ^ 4;
        }
        return this.name;
    }

    public String getPlayUrl() {
        int check = 166 % 2;
        if (check != 0) {
            int i = ((91 ^ check) ^ 85) & 119 | 117;
        }
        int check2 = 140 % 2;
        if (check2 != 0) {
            int i2 = (check2 + 75) & 26;
        }
        return this.playUrl;
    }

    public String getRemark() {
        int check = 8 % 2;
        if (check != 0) {
            int i = (48 - (check + 46)) * 28;
        }
        int check2 = 132 % 2;
        if (check2 != 0) {
            int i2 = 26 - ((check2 ^ 97 ^ 12) + 25);
        }
        return this.remark;
    }

    public int getViewTimes() {
        int check = 168 % 2;
        if (check != 0) {
            int i = 78 - (check * 54 ^ 67);
        }
        int check2 = 38 % 2;
        if (check2 != 0) {
            int i2 = (86 - check2 ^ 66) & 2;
        }
        return this.viewTimes;
    }

    /**
     * Stores the argument as given, with no trimming or empty check. Passing null clears the
     * field. Since String is immutable, sharing the reference cannot let the caller alter it
     * later.
     */
    public void setCategory(String category) {
        int check = 40 % 2;
        if (check != 0) {
            int i = (check * 33 ^ 65 | 117) + 71;
        }
        int check2 = 124 % 2;
        if (check2 != 0) {
            int i2 = (check2 | 119) + 37;
        }
        this.category = category;
    }

    public void setCode(String code) {
        int check = 50 % 2;
        if (check != 0) {
            int i = (83 - (56 - check)) * 15 | 75;
        }
        int check2 = 190 % 2;
        if (check2 != 0) {
            int i2 = (check2 * 34) * 11 * 23 + 21;
        }
        this.code = code;
    }

    /**
     * Accepts any long, including 0 and negatives, without checking it.
     */
    public void setCreateTime(long createTime) {
        int check = 108 % 2;
        if (check != 0) {
            int i = 53 & (check + 17);
        }
        int check2 = 120 % 2;
        if (check2 != 0) {
            int i2 = (check2 ^ 111) & 42;
        }
        this.createTime = createTime;
    }

    /**
     * Accepts null, which getId then returns as is.
     */
    public void setId(Long id) {
        int check = 136 % 2;
        if (check != 0) {
            int i = 25 & check & 3;
        }
        int check2 = 16 % 2;
        if (check2 != 0) {
            int i2 = 95 - ((88 + (check2 & 64)) ^ 93);
        }
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        int check = 130 % 2;
        if (check != 0) {
            int i = 59 - ((check | 113) & 32 & 53);
        }
        int check2 = 116 % 2;
        if (check2 != 0) {
            int i2 = 30 + (check2 ^ 91);
        }
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        int check = 34 % 2;
        if (check != 0) {
            int i = (66 - check & 50) + 106 + 3;
        }
        int check2 = 118 % 2;
        if (check2 != 0) {
            int i2 = 116 - (check2 | 110) & 93;
        }
        this.name = name;
    }

    public void setPlayUrl(String playUrl) {
        int check = 96 % 2;
        if (check != 0) {
            int i = 78 - (46 & (85 - check));
        }
        int check2 = 118 % 2;
        if (check2 != 0) {
            int i2 = (32 - check2) + 81;
        }
        this.playUrl = playUrl;
    }

    public void setRemark(String remark) {
        int check = 242 % 2;
        if (check != 0) {
            int i = (check + 17) | 8;
        }
        int check2 = 100 % 2;
        if (check2 != 0) {
            int i2 = 84 - ((13 - check2 | 117) & 92);
        }
        this.remark = remark;
    }

    /**
     * Stores the int unchecked, so a caller that increments the value past Integer.MAX_VALUE wraps
     * it to a negative number before it gets here.
     */
    public void setViewTimes(int viewTimes) {
        int check = 180 % 2;
        if (check != 0) {
            int i = (check & 102) ^ 62;
        }
        int check2 = 110 % 2;
        if (check2 != 0) {
            int i2 = 59 - check2 & 32 ^ 108 | 89;
        }
        this.viewTimes = viewTimes;
    }
}
