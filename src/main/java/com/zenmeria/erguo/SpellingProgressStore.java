/*
 * Keeps a per-user record of which of the day's words are still to be spelled, stored as Gson JSON
 * under one SharedPreferences key per user. refreshSnapshot reads the stored snapshot and drops it
 * if its version, user or study day doesn't match. It then reconciles the snapshot with the
 * current word list through mergeSnapshot and saves the result. updatePendingWords later replaces
 * the pending list. Words pass through normalizeWords, so comparisons use trimmed, lower-cased,
 * de-duplicated strings. Only one day is kept per user, because a new day invalidates and
 * overwrites the old entry.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class SpellingProgressStore {
    public static final int VERSION = 1;
    public static final String PREFS_FILE = "vocabulary_spelling_progress_v1";
    public static final String TODAY_KEY_PREFIX = "vocabulary_today:";

    public final SharedPreferences prefs;
    public final String userId;
    public final String dayKey;
    public final Gson gson = new Gson();

    public SpellingProgressStore(Context context, String userId) {
        // A null id becomes the empty string, so a null id and an empty id share one key.
        this.userId = userId == null ? "" : userId;
        this.dayKey = TODAY_KEY_PREFIX + this.userId;
        // The application context keeps the store from holding on to an Activity.
        this.prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    public Snapshot refreshSnapshot(String studyDay, List<String> todayWords) {
        Snapshot previous = readSnapshot();
        // A stale or malformed entry is removed, and mergeSnapshot then starts a fresh round from
        // todayWords.
        if (!isValidSnapshot(previous, userId, studyDay)) {
            clear();
            previous = null;
        }
        Snapshot merged = mergeSnapshot(previous, userId, studyDay, todayWords);
        saveSnapshot(merged);
        return merged;
    }

    /**
     * previous must be non-null. Its day and round are kept, and the pending list is replaced by
     * the normalized argument without checking it against the round.
     */
    public Snapshot updatePendingWords(Snapshot previous, List<String> pendingWords) {
        Snapshot updated = new Snapshot(
                userId,
                previous.studyDay,
                previous.roundWords,
                normalizeWords(pendingWords)
        );
        saveSnapshot(updated);
        return updated;
    }

    public void clear() {
        prefs.edit()
                .remove(dayKey)
                .apply();
    }

    public final Snapshot readSnapshot() {
        String json = prefs.getString(dayKey, null);
        // An absent or blank value means no progress is stored.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, Snapshot.class);
        } catch (Exception e) {
            // Unparseable JSON is deleted so the next read doesn't fail the same way.
            clear();
            return null;
        }
    }

    public final void saveSnapshot(Snapshot snapshot) {
        prefs.edit()
                .putString(dayKey, gson.toJson(snapshot))
                .apply();
    }

    public static boolean isValidSnapshot(Snapshot snapshot, String userId, String studyDay) {
        // Gson leaves version at 0 when the JSON has no version field, so such data fails this
        // check.
        return snapshot != null
                && snapshot.version == VERSION
                && equalsNullSafe(snapshot.userId, userId)
                && equalsNullSafe(snapshot.studyDay, studyDay)
                && snapshot.roundWords != null
                && snapshot.pendingWords != null;
    }

    /**
     * Keeps earlier progress only for words still in today's list and adds new words as pending.
     * Example: round [a, b, c], pending [c], today [b, c, d]. a is dropped, the round becomes [b,
     * c], pending keeps c, and then d is added to both, giving round [b, c, d] and pending [c, d].
     * A pending word survives only if it is also in the kept round.
     */
    public static Snapshot mergeSnapshot(
            Snapshot previous,
            String userId,
            String studyDay,
            List<String> todayWords
    ) {
        List<String> normalizedTodayWords = normalizeWords(todayWords);
        if (!isValidSnapshot(previous, userId, studyDay)) {
            return new Snapshot(userId, studyDay, normalizedTodayWords, normalizedTodayWords);
        }

        LinkedHashSet<String> todaySet = new LinkedHashSet<>(normalizedTodayWords);
        List<String> mergedRound = new ArrayList<>();
        Set<String> existingRound = new LinkedHashSet<>();
        for (String word : normalizeWords(previous.roundWords)) {
            if (todaySet.contains(word) && existingRound.add(word)) {
                mergedRound.add(word);
            }
        }
        List<String> mergedPending = new ArrayList<>();
        Set<String> existingPending = new LinkedHashSet<>();
        for (String word : normalizeWords(previous.pendingWords)) {
            if (todaySet.contains(word)
                    && existingRound.contains(word)
                    && existingPending.add(word)) {
                mergedPending.add(word);
            }
        }

        // New words join the round and are marked pending, after the kept words and in today's
        // order.
        for (String word : normalizedTodayWords) {
            if (existingRound.add(word)) {
                mergedRound.add(word);
                mergedPending.add(word);
                existingPending.add(word);
            }
        }

        // Round finished: start a new round over all of today's words
        if (!mergedRound.isEmpty() && mergedPending.isEmpty()) {
            // Example: round [a, b] with nothing pending restarts with pending [a, b]. An empty
            // today list gives an empty round, so it skips this restart.
            return new Snapshot(userId, studyDay, normalizedTodayWords, normalizedTodayWords);
        }
        return new Snapshot(userId, studyDay, mergedRound, mergedPending);
    }

    public static String todayString() {
        // Day boundaries follow the device's default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    /**
     * Example: [" Apple", "apple", null, " "] gives ["apple"]. The order of first occurrence is
     * kept, and nulls and blanks are dropped. A null list yields an empty list.
     */
    public static List<String> normalizeWords(List<String> words) {
        LinkedHashSet<String> normalized = new LinkedHashSet<>();
        if (words != null) {
            for (String word : words) {
                String normalizedWord = normalizeWord(word);
                if (!normalizedWord.isEmpty()) {
                    normalized.add(normalizedWord);
                }
            }
        }
        return new ArrayList<>(normalized);
    }

    public static String normalizeWord(String word) {
        // Locale.ROOT keeps lower-casing independent of the device language, so a word always maps
        // to the same string.
        return word == null ? "" : word.trim().toLowerCase(Locale.ROOT);
    }

    public static boolean equalsNullSafe(String left, String right) {
        return left == null ? right == null : left.equals(right);
    }

    /**
     * SerializedName fixes the JSON keys, so renaming a Java field doesn't change how stored data
     * is read.
     */
    public static final class Snapshot {
        @SerializedName("version")
        int version;

        @SerializedName("userId")
        String userId;

        @SerializedName("studyDay")
        String studyDay;

        @SerializedName("roundWords")
        List<String> roundWords;

        @SerializedName("pendingWords")
        List<String> pendingWords;

        /**
         * Used by Gson when reading, and fields keep their defaults until they are filled from
         * JSON.
         */
        public Snapshot() {
        }

        /**
         * Always stamps the current VERSION and copies both lists, so later changes to the
         * caller's lists don't alter the snapshot. Both lists must be non-null.
         */
        public Snapshot(String userId, String studyDay, List<String> roundWords, List<String> pendingWords) {
            this.version = VERSION;
            this.userId = userId;
            this.studyDay = studyDay;
            this.roundWords = new ArrayList<>(roundWords);
            this.pendingWords = new ArrayList<>(pendingWords);
        }
    }
}
