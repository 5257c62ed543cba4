/*
 * Holds string settings parsed from a comma-separated "key=value" list and reads them back as
 * strings, ints, longs or booleans, falling back to a default when a key is missing or its value
 * cannot be parsed. The two-argument constructor loads the list first and then applies alias rows,
 * so aliases rename keys that were just parsed. Entries can also be merged from another store,
 * copied, normalized and written back out in the same comma-separated form.
 */
package app.prefs;

import android.text.TextUtils;

import com.iflytek.cloud.msc.util.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class KeyValueStore {

	public HashMap<String, String> values = new HashMap<String, String>();

	/**
	 * Returns the default for null and for any parse failure, so "12a" yields defaultValue.
	 */
	public static int parseIntOr(String value, int defaultValue) {
		try {
			if (value == null)
				return defaultValue;
			return Integer.parseInt(value);
		} catch (Exception e) {
		}
		return defaultValue;
	}

	public static long parseLongOr(String value, long defaultValue) {
		try {
			if (value == null)
				return defaultValue;
			return Long.parseLong(value);
		} catch (Exception e) {
		}
		return defaultValue;
	}

	/**
	 * Only the exact strings "true"/"1" and "false"/"0" count; "TRUE" or "yes" return the default.
	 */
	public static boolean parseBoolOr(String value, boolean defaultValue) {
		if (value != null) {
			if (value.equals("true") || value.equals("1"))
				return true;
			if (value.equals("false") || value.equals("0"))
				return false;
		}
		return defaultValue;
	}

	public static String replaceSeparators(String value) {
		// Null or empty input gives null rather than an empty string.
		if (TextUtils.isEmpty(value))
			return null;
		// Each comma, newline or space becomes its own pipe, so "a, b" becomes "a||b".
		return value.replaceAll("[,\n ]", "|");
	}

	public KeyValueStore() {
	}

	public KeyValueStore(String keyValueList, String[][] aliasKeys) {
		super();
		// load clears the map before parsing, so aliases act only on this list's entries.
		load(keyValueList);
		mapAliases(aliasKeys);
	}

	public HashMap<String, String> getValues() {
		return values;
	}

	public String getValue(String key) {
		return values.get(key);
	}

	public String getString(String key, String defvalue) {
		String value = values.get(key);
		if (value == null)
			return defvalue;
		return value;
	}

	public int getInt(String key, int defaultValue) {
		String value = values.get(key);
		return parseIntOr(value, defaultValue);
	}

	public long getLong(String key, long defaultValue) {
		String value = values.get(key);
		return parseLongOr(value, defaultValue);
	}

	public boolean getBool(String key, boolean defaultValue) {
		String value = values.get(key);
		return parseBoolOr(value, defaultValue);
	}

	public void load(String keyValueList) {
		values.clear();
		parseEntries(keyValueList);
	}

	// Parses "key=value" pairs separated by commas
	public void parseEntries(String keyValueList) {
		if (TextUtils.isEmpty(keyValueList)) {
			return;
		}

		String[] entries = keyValueList.split(",");
		for (String entry : entries) {
			int i = entry.indexOf("=");
			// i > 0 skips entries without '=' and entries with an empty key; "k=" stores an empty
			// value. Since the list is split on commas, a value cannot contain one.
			if (i > 0 && i < entry.length()) {
				String key = entry.substring(0, i);
				String value = entry.substring(i + 1);
				values.put(key, value);
			}
		}
	}

	public void normalizeValues() {
		for (Map.Entry<String, String> entry : this.values.entrySet()) {
			// Empty values turn into null here, so getString then returns its default for them.
			entry.setValue(replaceSeparators(entry.getValue()));
		}
	}

	public boolean has(String key) {
		return values.containsKey(key);
	}

	public void put(String key, String value) {
		putValue(key, value, true);
	}

	public void putValue(String key, String value, boolean overwrite) {
		// Empty keys or values are ignored, so copyKeyFrom stores nothing when the other store
		// lacks the key.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
			return;
		}
		if (overwrite || !values.containsKey(key))
			values.put(key, value);
	}

	public String remove(String key) {
		return values.remove(key);
	}

	public Boolean removeKey(String key) {
		if (values.remove(key) != null)
			return true;
		else
			return false;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : values.entrySet())
			sb.append(entry.getKey()).append("=").append(entry.getValue())
					.append(",");
		// Drops the trailing comma; an empty map gives "".
		if (sb.length() > 0)
			sb.deleteCharAt(sb.length() - 1);
		String value = sb.toString();
		DebugLog.LogS(value);
		return value;
	}

	public void mergeFrom(KeyValueStore other) {
		if (other != null) {
			// On shared keys, the other store's values replace this store's.
			values.putAll(other.getValues());
		}
	}

	public void copyKeyFrom(KeyValueStore other, String key) {
		if (other == null)
			return;
		put(key, other.getValue(key));
	}

	// Moves the value of each first key to all following keys of its row
	public void mapAliases(String[][] aliases) {
		if (aliases == null)
			return;
		for (int i = 0; i < aliases.length; i++) {
			String[] keys = aliases[i];
			// Each row needs at least one element. With a=1 and row {"a","b","c"}, the result is
			// b=1 and c=1, and a is gone.
			if (values.containsKey(keys[0])) {
				String value = values.get(keys[0]);
				values.remove(keys[0]);
				for (int j = 1; j < keys.length; j++) {
					values.put(keys[j], value);
				}
			}
		}
	}

	public void clearAll() {
		values.clear();
	}

	public KeyValueStore copy() {
		KeyValueStore copyedStore = new KeyValueStore();
		// A shallow map clone is enough because String values are immutable.
		copyedStore.values = (HashMap<String, String>) values.clone();

		return copyedStore;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}
}
