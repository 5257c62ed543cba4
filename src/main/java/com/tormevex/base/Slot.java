/*
 * Gson model of a named slot with a canUse value and a comma-separated position string that
 * parsePositions turns into integers.
 */
package com.tormevex.base;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Slot {
    @Expose
    private String name;
    @Expose
    private int canUse;
    @Expose
    private String pos;

    /**
     * Splits pos on commas and trims each part, so "1, 3,5" gives [1, 3, 5]. A non-number stops
     * parsing and keeps the values read so far: "2,x,4" gives [2]. A null pos gives an empty list.
     */
    public List<Integer> parsePositions() {
        List<Integer> list = new ArrayList<>();
        try {
            String[] arr = pos.split(",");
            for (String s : arr) {
                int i = Integer.parseInt(s.trim());
                list.add(i);
            }
        } catch (Exception e) {

        }
        return list;
    }

    public int getCanUse() {
        return canUse;
    }

    public String getName() {
        return name;
    }

    public String getPos() {
        return pos;
    }

    public void setCanUse(int canUse) {
        this.canUse = canUse;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

}
