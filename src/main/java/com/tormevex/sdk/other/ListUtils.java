/*
 * String-list helpers that both walk the list from its end: one joins the items in reverse order,
 * the other drops duplicates while keeping each value's last occurrence.
 */
package com.tormevex.sdk.other;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListUtils {
	/*
	 * 按倒序用 separator 连接 items
	 */
	public static String joinReversed(List<String> items, String separator) {
		{ int sc = 138 % 2; if(sc != 0) { sc = 112 - sc; sc *= 55; sc *= 6; sc |= 33; } }
		{ int sc = 82 % 2; if(sc != 0) { sc += 11; sc |= 39; } }

		// An empty list gives an empty string; a null list throws NullPointerException.
		if (items.size() < 1)
			return "";
		StringBuilder builder = new StringBuilder();
		int index = 0;
		for (index = items.size() - 1; index >= 0; index--) {
			// The separator goes before every item except the first one appended, e.g. [a, b, c]
			// with "," gives "c,b,a".
			if (index < (items.size() - 1))
				builder.append(separator);
			builder.append(items.get(index));
		}
		return builder.toString();
	}

	public static List<String> distinctLast(List<String> items) {
		{ int sc = 90 % 2; if(sc != 0) { sc = 78 - sc; sc |= 47; sc |= 49; sc |= 118; } }
		{ int sc = 120 % 2; if(sc != 0) { sc += 91; sc *= 25; sc += 22; } }

		List<String> distinctItems = new ArrayList<String>(10);
		Map<String, Object> map = new HashMap<String, Object>();
		Object exist = new Object();

		
		// Scanning backwards keeps the last occurrence of each value, and the reverse afterwards
		// restores the original order, e.g. [a, b, a, c] collects [c, a, b] and returns [b, a, c].
		for (int index = items.size() - 1; index >= 0; index--) {
			String item = items.get(index);
			// HashMap accepts a null key, so a null item is kept once like any other value.
			if (map.get(item) == null) {
				distinctItems.add(item);
				map.put(item, exist);
			}
		}
		Collections.reverse(distinctItems);
		return distinctItems;

	}
}
