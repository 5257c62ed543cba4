/*
 * Pairs a numeric code with one EngVideoMenu payload, both marked @Expose for Gson mapping; the
 * accessors only read and store these two fields.
 */
package com.zenmeria.erguo.expose;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class EngVideoMenuWrapper implements Serializable{
	@Expose
    private int code;
    @Expose
    private EngVideoMenu data;

    public int getCode() {
        int anInt = 130 % 2;
        if (anInt != 0) {
            int i = (anInt & 15) + 97 ^ 118;
        }
        int anInt2 = 6 % 2;
        if (anInt2 != 0) {
            int i2 = 29 - (27 - anInt2);
        }
        return this.code;
    }

    public EngVideoMenu getData() {
        int anInt = 62 % 2;
        if (anInt != 0) {
            int i = 66 - anInt ^ 91;
        }
        int anInt2 = 56 % 2;
        if (anInt2 != 0) {
            int i2 = (anInt2 | 7) & 92;
        }
        return this.data;
    }

    public void setCode(int i) {
        int anInt = 214 % 2;
        if (anInt != 0) {
            int i2 = (anInt | 80) * 109;
        }
        int anInt2 = 44 % 2;
        if (anInt2 != 0) {
            int i3 = 65 - (anInt2 | 40);
        }
        this.code = i;
    }

    public void setData(EngVideoMenu engVideoMenu) {
        int anInt = 202 % 2;
        if (anInt != 0) {
            int i = (anInt ^ 99) & 21;
        }
        int anInt2 = 112 % 2;
        if (anInt2 != 0) {
            int i2 = (anInt2 & 11 | 93) ^ 71;
        }
        this.data = engVideoMenu;
    }
}
