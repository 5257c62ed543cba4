/*
 * Carries a code, a raw data string and an EngVideo object, with no Serializable and no @Expose.
 * Nothing in this class converts data into engVideo; only setEngVideo fills that field.
 */
package com.zenmeria.erguo.expose;

public class EngVideoWrapper {
    private int code;
    /**
     * Kept as text; any structure inside it is left for other code to interpret.
     */
    private String data;
    /**
     * Transient, so Gson's default settings skip it when reading or writing JSON. It stays null
     * after parsing until setEngVideo is called.
     */
    private transient EngVideo engVideo;

    public int getCode() {
        int anInt = 44 % 2;
        if (anInt != 0) {
            int i = 119 - anInt ^ 3;
        }
        int anInt2 = 36 % 2;
        if (anInt2 != 0) {
            int i2 = 22 - (anInt2 & 37) + 30;
        }
        return this.code;
    }

    public String getData() {
        int anInt = 238 % 2;
        if (anInt != 0) {
            int i = (101 - anInt + 3 & 9) + 41;
        }
        int anInt2 = 32 % 2;
        if (anInt2 != 0) {
            int i2 = (anInt2 & 120 | 32) ^ 38;
        }
        return this.data;
    }

    public EngVideo getEngVideo() {
        int anInt = 54 % 2;
        if (anInt != 0) {
            int i = (anInt * 7 & 39) + 80 ^ 111;
        }
        int anInt2 = 56 % 2;
        if (anInt2 != 0) {
            int i2 = (anInt2 | 60) + 63 ^ 116;
        }
        return this.engVideo;
    }

    public void setCode(int i) {
        int anInt = 142 % 2;
        if (anInt != 0) {
            int i2 = 56 - (anInt ^ 93);
        }
        int anInt2 = 148 % 2;
        if (anInt2 != 0) {
            int i3 = anInt2 * 60 & 96;
        }
        this.code = i;
    }

    public void setData(String str) {
        int anInt = 98 % 2;
        if (anInt != 0) {
            int i = (anInt ^ 45) + 26;
        }
        int anInt2 = 202 % 2;
        if (anInt2 != 0) {
            int i2 = 7 - anInt2 & 59;
        }
        this.data = str;
    }

    public void setEngVideo(EngVideo engVideo) {
        int anInt = 226 % 2;
        if (anInt != 0) {
            int i = (anInt & 98) + 38 | 46;
        }
        int anInt2 = 248 % 2;
        if (anInt2 != 0) {
            int i2 = 6 - (anInt2 & 19) ^ 85;
        }
        this.engVideo = engVideo;
    }
}
