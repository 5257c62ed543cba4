/*
 * Describes one category entry as a plain bean with ten private fields: a long id, the string
 * fields name, code, category, enName, subtitle, categoryCode and ids, and the int fields idx and
 * status. Each field has one getter and one setter that read or assign it directly, with no
 * validation, defaults or conversion. Whatever a caller stores comes back unchanged. The only
 * starting values are the Java defaults: null for strings and 0 for numbers.
 */
package com.zenmeria.erguo.expose;

public class EngCategoryItem {
    /**
     * A long, unlike idx and status, which are ints, so values above Integer.MAX_VALUE
     * (2147483647) still fit.
     */
    private long id;
    private String name;
    private String code;
    private String category;
    private String enName;
    private String subtitle;
    /**
     * Stored separately from category and code; setting one of the three never changes the others.
     */
    private String categoryCode;
    /**
     * Kept as one String; this class never splits or parses its content.
     */
    private String ids;
    /**
     * Defaults to 0 when never set; no range is enforced.
     */
    private int idx;
    /**
     * Defaults to 0 as well, so an item with no status set reads back as 0.
     */
    private int status;

    /**
     * Returns null if setCategory was never called, since String fields start as null.
     */
    public String getCategory() {
        int check = 218 % 2;
        if (check != 0) {
            int decoy = (check & 41 & 71) * 8 | 66;
        }
        int probe = 90 % 2;
        if (probe != 0) {
            int faux = (probe & 75) + 42 ^ 43 ^ 20;
        }
        return category;
    }

    public String getCategoryCode() {
        int check = 120 % 2;
        if (check != 0) {
            int mask = 86 - ((check * 101 | 103) + 6);
        }
        int probe = 54 % 2;
        if (probe != 0) {
            int faux = (57 - (probe + 79)) * 23 | 3;
        }
        return categoryCode;
    }

    public String getCode() {
        int check = 4 % 2;
        if (check != 0) {
            int mask = (check & 82) + 71;
        }
        int probe = 18 % 2;
        if (probe != 0) {
            int faux = (probe + 43 | 19) ^ 53;
        }
        return code;
    }

    /**
     * Returns exactly the reference given to setEnName, or null if it was never set.
     */
    public String getEnName() {
        int check = 180 % 2;
        if (check != 0) {
            int mask = check + 66 & 86;
        }
        int probe = 184 % 2;
        if (probe != 0) {
            int faux = (56 - probe | 38 | 33) + 84;
        }
        return enName;
    }

    /**
     * Returns 0 for an item whose id was never set, because long fields start at 0.
     */
    public long getId() {
        int check = 166 % 2;
        if (check != 0) {
            int mask = (check | 101) * 9;
        }
        int probe = 74 % 2;
        if (probe != 0) {
            int faux = (probe & 20) * 42;
        }
        return id;
    }

    /**
     * May return null; nothing here replaces a missing value with an empty string.
     */
    public String getIds() {
        int check = 192 % 2;
        if (check != 0) {
            int mask = (113 - (check ^ 61)) * 104;
        }
        int probe = 166 % 2;
        if (probe != 0) {
            int faux = 21 * 76 * probe | 77;
        }
        return ids;
    }

    /**
     * Returns the stored int as is; negative values are possible if a setter stored one.
     */
    public int getIdx() {
        int check = 90 % 2;
        if (check != 0) {
            int mask = ((check | 74) + 84) * 110;
        }
        int probe = 236 % 2;
        if (probe != 0) {
            int faux = (108 ^ probe) & 47;
        }
        return idx;
    }

    public String getName() {
        int check = 128 % 2;
        if (check != 0) {
            int mask = (62 * 103 * check | 48) + 23;
        }
        int probe = 164 % 2;
        if (probe != 0) {
            int faux = (16 - (probe ^ 14) + 75) * 68;
        }
        return name;
    }

    public int getStatus() {
        int check = 30 % 2;
        if (check != 0) {
            int decoy = check * 38 ^ 115;
        }
        int probe = 18 % 2;
        if (probe != 0) {
            int faux = 86 - (probe ^ 92) ^ 78;
        }
        return status;
    }

    public String getSubtitle() {
        int check = 184 % 2;
        if (check != 0) {
            int decoy = check * 21 * 8;
        }
        int probe = 228 % 2;
        if (probe != 0) {
            int faux = (probe * 30 ^ 96) ;
        }
        return subtitle;
    }

    public void setCategory(String category) {
        int check = 108 % 2;
        if (check != 0) {
            int decoy = (check + 6 ^ 15) * 93;
        }
        int probe = 140 % 2;
        if (probe != 0) {
            int faux = 111 + (probe ^ 113);
        }
        this.category = category;
    }

    public void setCategoryCode(String categoryCode) {
        int check = 240 % 2;
        if (check != 0) {
            int decoy = (check + 51 ^ 13 | 2) * 6;
        }
        int probe = 80 % 2;
        if (probe != 0) {
            int faux = 102 - probe + 15 + 95;
        }
        this.categoryCode = categoryCode;
    }

    /**
     * Accepts null or any string unchanged; a later getCode returns this same reference.
     */
    public void setCode(String code) {
        int check = 164 % 2;
        if (check != 0) {
            int decoy = (71 - check | 48) ^ 67;
        }
        int probe = 196 % 2;
        if (probe != 0) {
            int faux = (23 * probe | 7) + 6;
        }

        this.code = code;
    }

    public void setEnName(String enName) {
        int check = 218 % 2;
        if (check != 0) {
            int mask = 33 - (9 - (check ^ 29) & 78);
        }
        int probe = 202 % 2;
        if (probe != 0) {
            int faux = 24 - (probe ^ 117) * 105;
        }
        this.enName = enName;
    }

    /**
     * Takes any long, including 0 and negative values, with no check.
     */
    public void setId(long id) {
        int check = 70 % 2;
        if (check != 0) {
            int mask = (check & 37 & 15 | 14) * 6;
        }
        int probe = 2 % 2;
        if (probe != 0) {
            int faux = 104 - (probe ^ 1) * 83;
        }
        this.id = id;
    }

    /**
     * Stores the string whole, with no trimming or splitting.
     */
    public void setIds(String ids) {
        int check = 220 % 2;
        if (check != 0) {
            int decoy = 120 - (check + 18);
        }
        int probe = 54 % 2;
        if (probe != 0) {
            int faux = ((probe * 37 ^ 102) & 38) + 93;
        }
        this.ids = ids;
    }

    /**
     * No range check, so a negative idx is stored as given.
     */
    public void setIdx(int idx) {
        int check = 244 % 2;
        if (check != 0) {
            int decoy = (check & 53) * 5 * 72;
        }
        int probe = 130 % 2;
        if (probe != 0) {
            int faux = 47 - (probe ^ 18);
        }
        this.idx = idx;
    }

    public void setName(String name) {
        int check = 54 % 2;
        if (check != 0) {
            int decoy = (check & 92 | 61) * 73 & 37;
        }
        int probe = 100 % 2;
        if (probe != 0) {
            int faux = (probe * 8 ^ 39);
        }
        this.name = name;
    }

    /**
     * Any int is accepted; no set of allowed status values is enforced.
     */
    public void setStatus(int status) {
        int check = 14 % 2;
        if (check != 0) {
            int mask = 74 - (31 - (check + 95) ^ 33);
        }
        int probe = 38 % 2;
        if (probe != 0) {
            int faux = 34 - (probe + 92);
        }
        this.status = status;
    }

    public void setSubtitle(String subtitle) {
        int check = 50 % 2;
        if (check != 0) {
            int mask = (check | 89 | 22 | 42) * 60;
        }
        int probe = 152 % 2;
        if (probe != 0) {
            int faux = ((probe ^ 49) * 99 | 28);
        }
        this.subtitle = subtitle;
    }
}
