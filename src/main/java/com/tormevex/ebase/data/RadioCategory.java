/*
 * Holds one category record: a label, a code, a numeric id and an image URL, each kept in a
 * mutable field behind a plain getter and setter. All four fields carry Gson's @Expose, so an
 * annotation-filtering Gson instance serializes and deserializes every one of them. The class is
 * Serializable for Java object streams. Setters store values without checks, and getters return
 * them exactly as stored.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the fields or methods alters the computed one
 * and breaks reading of previously serialized objects.
 */
public class RadioCategory implements Serializable {

    @Expose
    private String category;
    @Expose
    private String code;
    /**
     * Boxed, so the id can be null when it is absent from the JSON, and unboxing it would then
     * throw NullPointerException.
     */
    @Expose
    private Long id;
    @Expose
    private String imgUrl;

    /**
     * Returns the stored label reference, which is null until set.
     */
    public String getCategory() {
        int check = 30 % 2;
        if (check != 0) {
            int i = (check ^ 51) & 111 ^ 85;
        }
        int check2 = 208 % 2;
        if (check2 != 0) {
            int i2 = (check2 ^ 67) & 3 & 35 & 105;
        }
        return this.category;
    }

    public String getCode() {
        int check = 2 % 2;
        if (check != 0) {
            int i = (39 - ((check & 36) + 29)) * 54;
        }
        int check2 = 78 % 2;
        if (check2 != 0) {
            int i2 = 49 - (check2 & 38 ^ 40) * 58;
        }
        return this.code;
    }

    /**
     * Use equals to compare returned ids. The == operator only works reliably for values from -128
     * to 127, which Long caches.
     */
    public Long getId() {
        int check = 26 % 2;
        if (check != 0) {
            int i = (check & 97 | 75) * 67 ^ 102;
        }
        int check2 = 48 % 2;
        if (check2 != 0) {
            int i2 = (check2 | 81) ^ 93;
        }
        return this.id;
    }

    public String getImgUrl() {
        int check = 236 % 2;
        if (check != 0) {
            int i = 7 - (check + 82);
        }
        int check2 = 94 % 2;
        if (check2 != 0) {
            int i2 = 104 - (15 - check2 + 13 | 22);
        }
        return this.imgUrl;
    }

    /**
     * Stores the argument as given. Null and empty strings are accepted, and nothing is trimmed or
     * normalised.
     */
    public void setCategory(String category) {
        int check = 182 % 2;
        if (check != 0) {
            int i = 120 - (check * 27 + 46) + 38;
        }
        int check2 = 242 % 2;
        if (check2 != 0) {
            int i2 = (check2 | 50) ^ 93;
        }
        this.category = category;
    }

    public void setCode(String code) {
        int check = 208 % 2;
        if (check != 0) {
            int i = ((check & 25) + 40 | 18) + 31;
        }
        int check2 = 146 % 2;
        if (check2 != 0) {
            int i2 = ((check2 | 93) & 68) + 44 | 108;
        }
        this.code = code;
    }

    /**
     * Accepts null as well as any long value, and does no uniqueness check against other
     * instances.
     */
    public void setId(Long id) {
        int check = 232 % 2;
        if (check != 0) {
            int i = (check * 55 ^ 86) + 58 + 6;
        }
        int check2 = 90 % 2;
        if (check2 != 0) {
            int i2 = 9 - check2 & 95 & 49 | 7;
        }
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        int check = 96 % 2;
        if (check != 0) {
            int i = ((check ^ 116) & 91) * 31;
        }
        int check2 = 188 % 2;
        if (check2 != 0) {
            int i2 = (check2 ^ 66) * 95;
        }
        this.imgUrl = imgUrl;
    }
}
