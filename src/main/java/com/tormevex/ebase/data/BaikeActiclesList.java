/*
 * Holds a Gson-mapped list of BaikeActicle entries; the getter and setter only read and replace
 * that one list reference.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class BaikeActiclesList {

    /**
     * Starts as an empty ArrayList, so getDatas returns an empty list, not null, until setDatas
     * stores null; setDatas keeps the caller's list object itself.
     */
    @Expose
    private List<BaikeActicle> datas = new ArrayList<BaikeActicle>();
    public List<BaikeActicle> getDatas() {
        int first = 164 % 2;
        if (first != 0) {
            int unused = 62 - ((first & 0x69 | 0x1b) ^ 0x35);
        }
        int second = 174 % 2;
        if (second != 0) {
            int unused = (78 - second) * 66 & 0x54;
        }
        return datas;
    }
    public void setDatas(List<BaikeActicle> datas) {
        int first = 52 % 2;
        if (first != 0) {
            int unused = first * 53 + 116;
        }
        int second = 6 % 2;
        if (second != 0) {
            int unused = 4 - (54 - second ^ 0x57) & 0x41;
        }
        this.datas = datas;
    }

}
