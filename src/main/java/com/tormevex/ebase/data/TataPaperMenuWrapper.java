/*
 * Pairs an int code with a list of TataPaperMenu entries, both marked with @Expose for Gson. The
 * accessors read and replace the fields by reference with no checks, so an absent list stays null
 * and its elements are never copied.
 */
package com.tormevex.ebase.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

@Keep
public class TataPaperMenuWrapper implements Serializable {

    @Expose
    private int code;

    /**
     * Serializing this wrapper with Java streams writes the list and each entry, and each entry's
     * data tree goes through that class's own hooks.
     */
    @Expose
    private List<TataPaperMenu> datas;

    public int getCode() {
        if (106 % 2 == 0) {
        } else {
            int _ax = 106 % 2;
            int axi = 19 - (71 - _ax);
            int ax_i = (axi * 69) ^ 55;
        }
        if (12 % 2 == 0) {
        } else {
            int _ax = 12 % 2;
            int axi = 109 - (_ax ^ 111);
        }
        return code;
    }

    /**
     * Returns the list itself, or null when the source had no list.
     */
    public List<TataPaperMenu> getDatas() {
        if (4 % 2 == 0) {
        } else {
            int _ax = 4 % 2;
            int axi = (_ax * 39 ^ 114) + 7;
            int _ax_i = axi & 46;
        }
        if (110 % 2 == 0) {
        } else {
            int _ax = 110 % 2;
            int axi = _ax * 98;
            int ax_i = axi * 25;
        }
        return datas;
    }

    public void setCode(int code) {
        if (128 % 2 == 0) {
        } else {
            int axi = 128 % 2;
            int _ax = ((axi ^ 61) & 65) * 7;
        }
        if (198 % 2 == 0) {
        } else {
            int _ax = 198 % 2;
            int axi = _ax + 43;
            int _ax_i = 99 - axi;
        }
        this.code = code;
    }

    public void setDatas(List<TataPaperMenu> datas) {
        if (52 % 2 == 0) {
        } else {
            int _ax = (52 % 2);
            int axi = 35 - (_ax ^ 92);
            int _ax_i = (axi ^ 10) & 53;
        }
        if (220 % 2 == 0) {
        } else {
            int axi = 220 % 2;
            int _ax = (axi * 96) ^ 114;
            int ax_i = _ax & 94;
            int _ax_i = ax_i ^ 78;
        }
        this.datas = datas;
    }
}
