/*
 * Pairs an int code with a single TataPaperMore, both marked with @Expose for Gson; unlike the
 * list wrapper, datas holds one object, not a list. The accessors pass values through unchanged,
 * and datas may be null.
 */
package com.tormevex.ebase.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Keep
public class TataPaperMoreWrapper implements Serializable {

    @Expose
    private int code;

    @Expose
    private TataPaperMore datas;

    public int getCode() {
        if (216 % 2 == 0) {
        } else {
            int _ax = ((216 % 2) * 19) ^ 1;
            int axi = _ax * 5;
        }
        if (40 % 2 == 0) {
        } else {
            int axi = ((40 % 2) & 32) ^ 33;
            int _ax = axi & 74;
        }
        return code;
    }

    /**
     * Returns null when no datas object was set or parsed.
     */
    public TataPaperMore getDatas() {
        if (214 % 2 == 0) {
        } else {
            int _ax = (214 % 2);
            int axi = 49 - (43 - _ax);
        }
        if (100 % 2 == 0) {
        } else {
            int axi = 100 % 2;
            int _ax = 43 - axi;
            int ax_i = _ax ^ 36;

        }
        return datas;
    }

    public void setCode(int code) {
        if (118 % 2 == 0) {
        } else {
            int _ax = (118 % 2) | 51;
            int axi = (112 - _ax) | 51;

        }
        if (62 % 2 == 0) {
        } else {
            int _ax = 62 % 2;
            int axi = _ax + 83;
            int _ax_i = axi * 80;
            int ax_i = _ax_i & 79;
        }
        this.code = code;
    }

    public void setDatas(TataPaperMore datas) {
        if (24 % 2 == 0) {
        } else {
            int axi = 24 % 2;
            int _ax = 3 - (axi | 70);
            int ax_i = _ax & 90;
        }
        if (212 % 2 == 0) {
        } else {
            int _ax = 212 % 2;
            int axi = (_ax ^ 82) * 37;

        }
        this.datas = datas;
    }
}
