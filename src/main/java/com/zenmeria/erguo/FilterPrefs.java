/*
 * Stores one topic-and-difficulty filter per SharedPreferences file, so the same code can serve
 * separate scopes such as the home and category filters. Topics are kept as a single comma-joined
 * string and difficulty as a plain string. A touched flag records whether anything has been saved.
 * Until it is set, reads fall back to every default topic and ALL_VALUE. The option lists come
 * straight from AppConfigMan.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FilterPrefs {
    public static final String HOME_FILTER_PREFS = "home_filter";
    public static final String CATEGORY_FILTER_PREFS = "category_filter";

    public static final String TOPICS_KEY = "topics";
    public static final String DIFFICULTY_KEY = "difficulty";
    /**
     * Set only by saveFilter and removed by clearFilter; it tells "never saved" apart from "saved
     * with no topics".
     */
    public static final String TOUCHED_KEY = "touched";
    public static final String ALL_VALUE = "全部";

    public static List<String> getTopicOptions(Context context) {
        return AppConfigMan.getDefaultCategories(context);
    }

    public static List<String> getDifficultyOptions(Context context) {
        return AppConfigMan.getLevels(context);
    }

    public static List<String> getTopics(Context context, String prefsName) {
        // Until a filter has been saved, every default topic counts as selected.
        if (!isTouched(context, prefsName)) {
            return new ArrayList<>(getTopicOptions(context));
        }
        // Once the filter is touched, an empty stored string gives an empty list rather than all
        // topics. Splitting trims each part and drops blanks, so "a, b,,c" gives [a, b, c].
        String stored = getPrefs(context, prefsName).getString(TOPICS_KEY, "");
        List<String> topics = new ArrayList<>();
        if (!TextUtils.isEmpty(stored)) {
            String[] parts = stored.split(",");
            for (String part : parts) {
                String value = part.trim();
                if (value.length() > 0) {
                    topics.add(value);
                }
            }
        }
        return topics;
    }

    public static String getDifficulty(Context context, String prefsName) {
        return getPrefs(context, prefsName).getString(DIFFICULTY_KEY, ALL_VALUE);
    }

    public static String getTopicsString(Context context, String prefsName) {
        return TextUtils.join(",", getTopics(context, prefsName));
    }

    public static void saveFilter(Context context, String prefsName, List<String> topics, String difficulty) {
        // The LinkedHashSet drops repeats and keeps first-seen order, so [" a", "a", null, "b"] is
        // stored as "a,b".
        Set<String> normalizedTopics = new LinkedHashSet<>();
        if (topics != null) {
            for (String topic : topics) {
                if (topic != null && topic.trim().length() > 0) {
                    normalizedTopics.add(topic.trim());
                }
            }
        }
        getPrefs(context, prefsName)
                .edit()
                .putString(TOPICS_KEY, TextUtils.join(",", normalizedTopics))
                .putString(DIFFICULTY_KEY, TextUtils.isEmpty(difficulty) ? ALL_VALUE : difficulty)
                .putBoolean(TOUCHED_KEY, true)
                .apply();
    }

    public static void clearFilter(Context context, String prefsName) {
        // Clearing also removes the touched flag, so later reads return every default topic and
        // ALL_VALUE again.
        getPrefs(context, prefsName).edit().clear().apply();
    }

    public static boolean isTouched(Context context, String prefsName) {
        return getPrefs(context, prefsName).getBoolean(TOUCHED_KEY, false);
    }

    public static SharedPreferences getPrefs(Context context, String prefsName) {
        // Each prefsName is its own private preferences file, opened through the application
        // context, so any Context passed in reaches the same file.
        return context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
