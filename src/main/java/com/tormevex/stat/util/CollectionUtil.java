/*
 * Helpers for string lists that walk them from the end: one joins the elements in reverse order,
 * the other drops duplicates.
 */
package com.tormevex.stat.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtil {

    /**
     * Joins the list elements in reverse order, separated by the given string.
     */
    public static String join(List<String> mids, String split) {

        // An empty list gives ""; otherwise the last element comes first, so [a, b, c] with ","
        // gives "c,b,a".
        if (mids.size() < 1) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        int size = mids.size();
        sb.append(mids.get(size - 1));
        for (int i = size - 2; i >= 0; i--) {
            sb.append(split).append(mids.get(i));
        }

        return sb.toString();
    }

    /**
     * Removes duplicates, keeping the last occurrence of each element.
     */
    public static List<String> distinct(List<String> str) {
        List<String> midList = new ArrayList<String>(10);
        Map<String, Object> cache = new HashMap<String, Object>();
        final Object o = new Object();
        // Scanning backwards keeps the last occurrence of each element, and the final reverse
        // restores list order, so [a, b, a] gives [b, a].
        for (int i = str.size() - 1; i >= 0; i--) {
            final String mid = str.get(i);

            if (cache.get(mid) == null) {
                midList.add(mid);
                cache.put(mid, o);
            }

        }
        Collections.reverse(midList);

        return midList;
    }
}
