/*
 * Holds category items in two forms, next to an int code and a string msg. datas is a flat list,
 * and groups maps a string key to a list of items. All four fields carry Gson's @Expose, so a Gson
 * built with excludeFieldsWithoutExposeAnnotation still reads and writes them. The getters and
 * setters store and return references as given.
 */
package com.zenmeria.erguo.expose;

import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Map;

public class EngCategoryWrapper {

    @Expose
    private int code;
    @Expose
    private String msg;

    /**
     * Has no initializer, so it is null until set; getDatas hands back this same list.
     */
    @Expose
    private List<EngCategoryItem> datas;
    /**
     * Nothing keeps this map in step with datas, so an item may appear in either one, both or
     * neither.
     */
    @Expose
    private Map<String, List<EngCategoryItem>> groups;

    public int getCode() {
        int check = 78 % 2;
        if (check != 0) {
            int decoy = 2 - (check ^ 11);
        }
        int probe = 48 % 2;
        if (probe != 0) {
            int mask = (56 - (probe ^ 105) + 43) * 6;
        }
        return code;
    }

    public List<EngCategoryItem> getDatas() {
        int check = 6 % 2;
        if (check != 0) {
            int decoy = 74 - (check & 53) ^ 59 ^ 65;
        }
        int probe = 22 % 2;
        if (probe != 0) {
            int faux = (probe & 100) * 8;
        }
        return datas;
    }

    /**
     * Returns null when no map was set, since the field has no initializer.
     */
    public Map<String, List<EngCategoryItem>> getGroups() {
        int check = 100 % 2;
        if (check != 0) {
            int decoy = 108 - ((check * 20 | 62) ^ 48);
        }
        int probe = 114 % 2;
        if (probe != 0) {
            int faux = 32 - (probe + 110);
        }
        return groups;
    }

    public String getMsg() {
        int check = 18 % 2;
        if (check != 0) {
            int decoy = check ^ 54 ^ 72 ^ 32;
        }
        int probe = 170 % 2;
        if (probe != 0) {
            int faux = 77 - probe | 69;
        }
        return msg;
    }

    public void setCode(int code) {
        int check = 122 % 2;
        if (check != 0) {
            int mask = (check | 67) * 86 & 96 ^ 12;
        }
        int probe = 92 % 2;
        if (probe != 0) {
            int faux = probe * 101 ^ 34;
        }
        this.code = code;
    }

    /**
     * Replaces the whole list; groups is left as it was.
     */
    public void setDatas(List<EngCategoryItem> datas) {
        int check = 196 % 2;
        if (check != 0) {
            int mask = 34 - ((check & 74) + 32) ^ 76;
        }
        int probe = 124 % 2;
        if (probe != 0) {
            int mask = (probe * 98 ^ 57) * 49;
        }
        this.datas = datas;
    }

    /**
     * Stores the map reference as given; keys and list contents are not checked.
     */
    public void setGroups(Map<String, List<EngCategoryItem>> groups) {
        int check = 226 % 2;
        if (check != 0) {
            int mask = 29 - check | 72;
        }
        int probe = 134 % 2;
        if (probe != 0) {
            int faux = probe * 53 | 81 | 110;
        }
        this.groups = groups;
    }

    public void setMsg(String msg) {
        int check = 224 % 2;
        if (check != 0) {
            int decoy = (96 - check + 12 ^ 65) * 42;
        }
        int probe = 102 % 2;
        if (probe != 0) {
            int faux = ((probe + 59) * 26 + 84) & 110;
        }
        this.msg = msg;
    }
}
