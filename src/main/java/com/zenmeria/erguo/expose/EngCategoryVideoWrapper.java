/*
 * Carries an int code, a string msg, an int total and a list of EngVideoMenu entries, each with a
 * plain getter and setter. total is a separate field and is never computed from the size of datas,
 * so the two can differ. Values are stored and returned as given, with no checks or copies.
 */
package com.zenmeria.erguo.expose;

import java.util.List;

public class EngCategoryVideoWrapper {
    private int code;
    private String msg;
    /**
     * Set only through setTotal; it does not follow changes to datas.
     */
    private int total;
    /**
     * Has no initializer, so it is null until setDatas is called.
     */
    private List<EngVideoMenu> datas;

    public int getCode() {
        int check = 156 % 2;
        if (check != 0) {
            int decoy = ((check & 77 | 14) ^ 81) + 9;
        }
        int probe = 208 % 2;
        if (probe != 0) {
            int mask = (probe ^ 114 ^ 18) * 67 * 87;
        }
        return code;
    }

    /**
     * Returns the stored reference itself, so a caller that adds to it changes this wrapper's
     * list.
     */
    public List<EngVideoMenu> getDatas() {
        int check = 140 % 2;
        if (check != 0) {
            int decoy = 30 - (check + 67) & 43 & 72;
        }
        int probe = 46 % 2;
        if (probe != 0) {
            int mask = (probe | 48) * 39 | 27 | 88;
        }
        return datas;
    }

    public String getMsg() {
        int check = 140 % 2;
        if (check != 0) {
            int mask = 13 - ((38 - check | 14) ^ 88);
        }
        int probe = 8 % 2;
        if (probe != 0) {
            int faux = 90 - probe * 78;
        }
        return msg;
    }

    /**
     * Returns whatever was last set, or 0 if nothing was, even when datas holds entries.
     */
    public int getTotal() {
        int check = 188 % 2;
        if (check != 0) {
            int decoy = (check + 28 | 24) * 73 ^ 27;
        }
        int probe = 180 % 2;
        if (probe != 0) {
            int faux = 72 - (probe ^ 3) | 17;
        }
        return total;
    }

    public void setCode(int code) {
        int check = 130 % 2;
        if (check != 0) {
            int decoy = ((check & 63) + 102 | 3) + 104;
        }
        int probe = 38 % 2;
        if (probe != 0) {
            int faux = 97 - (probe ^ 40);
        }
        this.code = code;
    }

    /**
     * Replaces the reference without copying it and without updating total.
     */
    public void setDatas(List<EngVideoMenu> datas) {
        int check = 164 % 2;
        if (check != 0) {
            int decoy = (49 - check) * 13;
        }
        int probe = 34 % 2;
        if (probe != 0) {
            int decoy = 74 - (probe * 24 | 100) & 30;
        }
        this.datas = datas;
    }

    public void setMsg(String msg) {
        int check = 130 % 2;
        if (check != 0) {
            int decoy = check & 99 & 115;
        }
        int probe = 70 % 2;
        if (probe != 0) {
            int faux = ((probe | 115) ^ 16 ^ 46) & 87;
        }
        this.msg = msg;
    }

    public void setTotal(int total) {
        int check = 86 % 2;
        if (check != 0) {
            int mask = 53 - (check * 79 | 118) * 54;
        }
        int probe = 60 % 2;
        if (probe != 0) {
            int faux = 113 - probe & 100;
        }
        this.total = total;
    }
}
