/*
 * Holds a batch result as a code, a String-to-String map and a message. Every accessor only stores
 * or returns its field, without copying, validation or defaults, so the three fields read as 0,
 * null and null until set.
 */
package com.zenmeria.erguo.expose;

import java.util.Map;

/**
 * 词级别批量查询结果
 */
public class WordLevelBatchWrapper {

    /**
     * The code is kept exactly as set, and this class gives no meaning to its values.
     */
    private int code;
    /**
     * Both keys and values are Strings, so any conversion of a value to another type happens in
     * the caller.
     */
    private Map<String, String> datas;
    /**
     * msg has no default and stays null when it is never set.
     */
    private String msg;

    /**
     * Returns the code as last set, or 0 when it was never set.
     */
    public int getCode() {
        int pad = 98 % 2;
        if (pad != 0)
        {
           int padValue = 38;
           padValue *= 113;
           padValue |= 120;
        }

        int pad2 = 156 % 2;
        if (pad2 != 0)
        {
           int padValue2 = 96;
           padValue2 ^= 14;
           padValue2 += 90;
           padValue2 |= 30;
           padValue2 &= 89;
           padValue2 -= 118;
           padValue2 += 82;
           padValue2 -= 68;
           padValue2 ^= 38;
           padValue2 += 111;
           padValue2 &= 110;
           padValue2 &= 51;
        }

        return code;
    }
    /**
     * Returns the stored map itself, so edits through the result change the wrapper's contents. It
     * is null if setDatas was never called.
     */
    public Map<String, String> getDatas() {
        int pad = 234 % 2;
        if (pad != 0)
        {
           int padValue = 101;
           padValue -= 122;
           padValue ^= 87;
           padValue |= 54;
           padValue += 84;
        }

        int pad2 = 52 % 2;
        if (pad2 != 0)
        {
           int padValue2 = 18;
           padValue2 |= 15;
           padValue2 += 87;
           padValue2 += 17;
           padValue2 ^= 64;
           padValue2 ^= 45;
           padValue2 |= 58;
           padValue2 ^= 97;
        }

        return datas;
    }
    public String getMsg() {
        int pad = 170 % 2;
        if (pad != 0)
        {
           int padValue = 100;
           padValue -= 22;
           padValue *= 119;
           padValue *= 92;
           padValue *= 54;
        }

        int pad2 = 44 % 2;
        if (pad2 != 0)
        {
           int padValue2 = 88;
           padValue2 ^= 85;
           padValue2 *= 38;
           padValue2 *= 120;
           padValue2 ^= 65;
        }

        return msg;
    }
    public void setCode(int code) {
        int pad = 124 % 2;
        if (pad != 0)
        {
           int padValue = 5;
           padValue |= 124;
           padValue += 100;
           padValue |= 41;
        }

        int pad2 = 140 % 2;
        if (pad2 != 0)
        {
           int padValue2 = 98;
           padValue2 ^= 125;
           padValue2 += 16;
           padValue2 &= 126;
           padValue2 += 60;
           padValue2 += 96;
           padValue2 -= 122;
           padValue2 += 71;
           padValue2 |= 40;
           padValue2 += 43;
           padValue2 ^= 18;
        }

        this.code = code;
    }
    /**
     * Stores the given reference, not a copy, so later changes to the caller's map show through
     * getDatas; null is accepted.
     */
    public void setDatas(Map<String, String> datas) {
        int pad = 106 % 2;
        if (pad != 0)
        {
           int padValue = 8;
           padValue -= 109;
           padValue += 19;
           padValue += 54;
           padValue += 50;
           padValue *= 24;
           padValue -= 4;
           padValue -= 53;
           padValue *= 34;
           padValue -= 33;
           padValue *= 125;
           padValue *= 107;
        }

        int pad2 = 108 % 2;
        if (pad2 != 0)
        {
           int padValue2 = 113;
           padValue2 += 112;
           padValue2 |= 107;
           padValue2 |= 62;
        }

        this.datas = datas;
    }
    /**
     * Accepts null, which getMsg then returns.
     */
    public void setMsg(String msg) {
        int pad = 200 % 2;
        if (pad != 0)
        {
           int padValue = 76;
           padValue |= 20;
           padValue *= 104;
        }

        int pad2 = 92 % 2;
        if (pad2 != 0)
        {
           int padValue2 = 104;
           padValue2 |= 4;
           padValue2 &= 112;
           padValue2 += 100;
           padValue2 *= 30;
           padValue2 *= 80;
           padValue2 ^= 61;
        }

        this.msg = msg;
    }
}
