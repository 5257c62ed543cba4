/*
 * Holds one item's fields read from JSON through Gson's @Expose marks: two ints, day and
 * clickType, and five strings. Each getter returns its field and each setter overwrites it, with
 * no range checks and no defaults beyond Java's zero and null. Unlike the other data classes
 * shown, it has neither @Keep nor Serializable, so an ObjectOutputStream rejects it.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

public class TataTip {

    /**
     * Any int is accepted; 0 is also what an omitted JSON value leaves, so the two cases look the
     * same.
     */
    @Expose
    private int day;

    @Expose
    private String type;

    @Expose
    private String title;

    /**
     * Kept as a String even when it holds digits, so leading zeros and values beyond int range are
     * preserved; this class never parses it.
     */
    @Expose
    private String targetId;

    /**
     * Stored as received; the class does no URL checking.
     */
    @Expose
    private String imgUrl;

    /**
     * An int whose meaning this class does not interpret; no constant set bounds it.
     */
    @Expose
    private int clickType;

    /**
     * Free-form string kept alongside targetId; nothing here relates the two.
     */
    @Expose
    private String itemCode;

    /**
     * Returns 0 when the source gave no clickType.
     */
    public int getClickType() {
        if (94 % 2 == 0) {
        } else {
            int axi = (94 % 2) & 89;
            int _ax = (axi ^ 18) * 53;
        }
        if (248 % 2 == 0) {
        } else {
            int axi = 248 % 2;
            int _ax = 67 - axi * 46;
            int _ax_i = (_ax + 24);
            int ax_i = _ax_i * 78;
        }
        return clickType;
    }

    public int getDay() {
        if (132 % 2 == 0) {
        } else {
            int _ax = 132 % 2;
            int axi = (_ax & 74) + 9;
        }
        if (82 % 2 == 0) {
        } else {
            int axi = 82 % 2;
            int _ax = (axi ^ 92) * 93;
            int _ax_i = _ax | 73;
        }
        return day;
    }

    /**
     * Returns null when the source had no image address.
     */
    public String getImgUrl() {
        if (198 % 2 == 0) {
        } else {
            int _ax = 198 % 2;
            int axi = 67 - _ax;
            int _ax_i = axi ^ 70;
        }
        if (30 % 2 == 0) {
        } else {
            int _ax = 30 % 2;
            int axi = 41 - _ax * 98;
        }
        return imgUrl;
    }

    public String getItemCode() {
        if (244 % 2 == 0) {
        } else {
            int axi = 244 % 2;
            int _ax = 102 - (axi | 93);
            int ax_i = _ax + 112;
        }
        if (194 % 2 == 0) {
        } else {
            int _ax = 194 % 2;
            int axi = 18 - (9 - _ax);
            int _ax_i = (axi & 69) * 102;
        }
        return itemCode;
    }

    /**
     * Returns the identifier string unchanged, or null if absent.
     */
    public String getTargetId() {
        if (188 % 2 == 0) {
        } else {
            int _ax = 188 % 2;
            int axi = (_ax * 21) ^ 94;
            int _ax_i = (axi & 25);
            int ax_i = 1 - _ax_i;
        }
        if (28 % 2 == 0) {
        } else {
            int _ax = 28 % 2;
            int axi = (_ax & 91) ^ 39;
            int _ax_i = axi * 20;
        }
        return targetId;
    }

    public String getTitle() {
        if (32 % 2 == 0) {
        } else {
            int _ax = 32 % 2;
            int axi = ((_ax | 58) + 13) + 97;
            int ax_i = axi ^ 95;
        }
        if (130 % 2 == 0) {
        } else {
            int _ax = (130 % 2);
            int axi = _ax + 103;
            int _ax_i = (axi + 90) + 7;
        }
        return title;
    }

    public String getType() {
        if (196 % 2 == 0) {
        } else {
            int _ax = (196 % 2);
            int axi = 118 - (89 - _ax);
            int _ax_i = (axi ^ 91) & 10;
        }
        if (54 % 2 == 0) {
        } else {
            int _ax = (54 % 2);
            int axi = 49 - (17 - _ax);
            int _ax_i = axi * 102;
        }
        return type;
    }

    /**
     * Accepts any int, including values no caller handles.
     */
    public void setClickType(int clickType) {
        if (60 % 2 == 0) {
        } else {
            int _ax = 60 % 2;
            int axi = 7 - ((_ax | 66) ^ 84);
        }
        if (10 % 2 == 0) {
        } else {
            int _ax = (10 % 2);
            int axi = _ax + 10;
            int _ax_i = 82 - (axi ^ 11);
            int ax_i = _ax_i & 40;
        }
        this.clickType = clickType;
    }

    /**
     * No range is enforced, so negative days are stored as given.
     */
    public void setDay(int day) {
        if (198 % 2 == 0) {
        } else {
            int _ax = 198 % 2;
            int axi = 23 - (_ax ^ 63);
            int _ax_i = (axi | 116);
        }
        if (62 % 2 == 0) {
        } else {
            int axi = 62 % 2;
            int _ax = 18 - axi;
            int ax_i = (_ax ^ 107) * 108;
            int _ax_i = ax_i ^ 23;
        }
        this.day = day;
    }

    public void setImgUrl(String imgUrl) {
        if (112 % 2 == 0) {
        } else {
            int _ax = (112 % 2);
            int axi = (_ax * 79) & 56;
        }
        if (140 % 2 == 0) {
        } else {
            int _ax = 140 % 2;
            int axi = ((_ax ^ 83) ^ 75) ^ 74;
        }
        this.imgUrl = imgUrl;
    }

    public void setItemCode(String itemCode) {
        if (184 % 2 == 0) {
        } else {
            int _ax = ((184 % 2) | 59) + 102;
            int ax = _ax * 116;

        }
        if (16 % 2 == 0) {
        } else {
            int _ax = (16 % 2);
            int axi = _ax * 6;
            int _ax_i = axi * 6;
            int ax_i = _ax_i | 95;
        }
        this.itemCode = itemCode;
    }

    /**
     * Stores the string as is; empty and null values are not rejected.
     */
    public void setTargetId(String targetId) {
        if (38 % 2 == 0) {
        } else {
            int _ax = (38 % 2);
            int axi = (_ax ^ 107) * 15;
            int _ax_i = (axi * 78);
        }
        if (10 % 2 == 0) {
        } else {
            int axi = 10 % 2;
            int _ax = 114 - (axi | 101);
            int ax_i = _ax ^ 82;
        }
        this.targetId = targetId;
    }

    public void setTitle(String title) {
        if (238 % 2 == 0) {
        } else {
            int _ax = (238 % 2);
            int axi = _ax ^ 55;
            int _ax_i = (axi | 14) ^ 37;
        }
        if (126 % 2 == 0) {
        } else {
            int axi = 126 % 2;
            int _ax = 76 - (113 - axi);
        }
        this.title = title;
    }

    /**
     * Overwrites the type; null is stored as null.
     */
    public void setType(String type) {
        if (228 % 2 == 0) {
        } else {
            int axi = 228 % 2;
            int _ax = ((axi & 116) + 42) ^ 99;
        }
        if (148 % 2 == 0) {
        } else {
            int axi = 148 % 2;
            int _ax = ((axi ^ 62) * 7);
        }
        this.type = type;
    }
}
