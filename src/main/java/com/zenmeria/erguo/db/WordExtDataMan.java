/*
 * Stores and caches extra data for each word (examples, synonyms, antonyms, phrases, derived
 * forms, root info) in the word_ext table. Every read, check and write keys a word by its trimmed,
 * lower-cased form, so " Apple" and "apple" share one row and one cache entry. findByWord reads
 * through an in-memory map and fills it on a database hit. findMissingWords checks the map first
 * and then the table in batches, and saveAll writes inside one transaction and updates the map for
 * each row it writes. The database handle comes from WordDataMan's writable database, not from a
 * helper owned by this class.
 */
package com.zenmeria.erguo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WordExtDataMan {

    /**
     * Created lazily by getInstance and then shared for the life of the process.
     */
    private static WordExtDataMan sInstance;

    private final Context appContext;
    /**
     * Keyed by normalized word. Entries are added and never removed, and database misses are not
     * stored, so a word absent from word_ext is queried again on every lookup.
     */
    private final Map<String, WordExtItem> memCache = new HashMap<>();

    public WordExtDataMan(Context context) {
        // Keeps the application context rather than the one passed in, so a long-lived instance
        // does not hold on to an Activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * The class lock makes creation happen once. Only the first caller's context is used, and
     * later contexts are ignored.
     */
    public static WordExtDataMan getInstance(Context context) {
        synchronized (WordExtDataMan.class) {
            if (sInstance == null) {
                sInstance = new WordExtDataMan(context);
            }
            return sInstance;
        }
    }

    public final SQLiteDatabase getDatabase() {
        return WordDataMan.getInstance(appContext).getWritableDb();
    }

    /**
     * Null becomes the empty string, which callers treat as "no word". For example, " Apple "
     * becomes "apple". toLowerCase() uses the default locale.
     */
    public final String normalizeWord(String word) {
        if (word == null) {
            return "";
        }
        return word.trim().toLowerCase();
    }

    /**
     * Returns null for null or blank input and for words with no stored row. Otherwise it returns
     * the cached item or builds one from the row.
     */
    public WordExtItem findByWord(String word) {
        String normalizedWord = normalizeWord(word);
        if (normalizedWord.isEmpty()) {
            return null;
        }
        WordExtItem cached = memCache.get(normalizedWord);
        if (cached != null) {
            return cached;
        }
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query(
                WordDbHelper.TABLE_WORD_EXT,
                null,
                WordDbHelper.COL_WE_WORD + "=?",
                new String[]{normalizedWord},
                null, null, null
        );
        try {
            // A miss returns before anything is cached, so the next call for this word queries
            // again.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The item takes the normalized query word rather than reading the word column, which
            // holds the same value because saveAll stores normalized words.
            WordExtItem item = WordExtItem.create(
                    normalizedWord,
                    cursor.getString(cursor.getColumnIndexOrThrow(WordDbHelper.COL_WE_EXAMPLES)),
                    cursor.getString(cursor.getColumnIndexOrThrow(WordDbHelper.COL_WE_SYNONYMS)),
                    cursor.getString(cursor.getColumnIndexOrThrow(WordDbHelper.COL_WE_ANTONYMS)),
                    cursor.getString(cursor.getColumnIndexOrThrow(WordDbHelper.COL_WE_PHRASES)),
                    cursor.getString(cursor.getColumnIndexOrThrow(WordDbHelper.COL_WE_DERIVES)),
                    cursor.getString(cursor.getColumnIndexOrThrow(WordDbHelper.COL_WE_ROOT))
            );
            memCache.put(normalizedWord, item);
            return item;
        } finally {
            // The finally block closes the cursor on the early null return and also when
            // getColumnIndexOrThrow throws.
            cursor.close();
        }
    }

    // Returns the normalized words that are neither cached nor stored in word_ext.
    public List<String> findMissingWords(List<String> words) {
        List<String> missing = new ArrayList<>();
        if (words == null || words.isEmpty()) {
            return missing;
        }
        // The set removes duplicates after normalization, so "Apple" and "apple" in the input give
        // one pending entry and at most one result.
        Set<String> pending = new HashSet<>();
        for (String raw : words) {
            String normalizedWord = normalizeWord(raw);
            // Cached words count as present without any query.
            if (normalizedWord.isEmpty() || memCache.containsKey(normalizedWord)) {
                continue;
            }
            pending.add(normalizedWord);
        }
        if (pending.isEmpty()) {
            return missing;
        }
        // A fixed list keeps the placeholder count and the bound arguments in step. For example,
        // three pending words give "IN (?,?,?)" with three args. Words are queried in chunks of
        // at most 999 to stay within the bound-variable limit of older SQLite versions.
        List<String> ordered = new ArrayList<>(pending);
        SQLiteDatabase db = getDatabase();
        Set<String> existing = new HashSet<>();
        // For example, 2100 pending words give chunks [0,999), [999,1998) and [1998,2100), holding
        // 999, 999 and 102 words.
        for (int start = 0; start < ordered.size(); start += 999) {
            List<String> chunk = ordered.subList(start, Math.min(start + 999, ordered.size()));
            StringBuilder placeholderBuilder = new StringBuilder();
            for (int i = 0; i < chunk.size(); i++) {
                if (i > 0) {
                    placeholderBuilder.append(",");
                }
                placeholderBuilder.append("?");
            }
            Cursor cursor = db.rawQuery(
                    "SELECT " + WordDbHelper.COL_WE_WORD
                            + " FROM " + WordDbHelper.TABLE_WORD_EXT
                            + " WHERE " + WordDbHelper.COL_WE_WORD + " IN (" + placeholderBuilder + ")",
                    chunk.toArray(new String[0])
            );
            try {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        // Results follow the HashSet's iteration order, not the order of the input list.
        for (String word : pending) {
            if (!existing.contains(word)) {
                missing.add(word);
            }
        }
        return missing;
    }

    /**
     * Wraps one item in a list. The count saveAll returns is discarded, so callers cannot tell
     * whether the item was skipped.
     */
    public void save(WordExtItem item) {
        List<WordExtItem> list = new ArrayList<>();
        list.add(item);
        saveAll(list);
    }

    /**
     * Returns how many rows were inserted or replaced. Null, empty or entirely invalid input
     * returns 0, and nothing is written.
     */
    public int saveAll(List<WordExtItem> items) {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = getDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (WordExtItem e : items) {
                // Skipped items are neither written nor counted.
                if (e == null || !e.isValid()) {
                    continue;
                }
                String normalizedWord = normalizeWord(e.word);
                ContentValues cv = new ContentValues();
                cv.put(WordDbHelper.COL_WE_WORD, normalizedWord);
                cv.put(WordDbHelper.COL_WE_EXAMPLES, e.getExamplesJson());
                cv.put(WordDbHelper.COL_WE_SYNONYMS, e.getSynonymsJson());
                cv.put(WordDbHelper.COL_WE_ANTONYMS, e.getAntonymsJson());
                cv.put(WordDbHelper.COL_WE_PHRASES, e.getPhrasesJson());
                cv.put(WordDbHelper.COL_WE_DERIVES, e.getDerivesJson());
                cv.put(WordDbHelper.COL_WE_ROOT, e.getRootJson());
                cv.put(WordDbHelper.COL_WE_UPDATE_TIME, System.currentTimeMillis());
                // CONFLICT_REPLACE deletes any existing row with the same word and inserts a new
                // one, so every column comes from this item and the row gets a new _id. The call
                // returns -1 when the insert fails.
                long rid = db.insertWithOnConflict(
                        WordDbHelper.TABLE_WORD_EXT, null, cv,
                        SQLiteDatabase.CONFLICT_REPLACE);
                if (rid != -1) {
                    // The item is cached under the normalized key, so later findByWord and
                    // findMissingWords calls skip the database for this word.
                    memCache.put(normalizedWord, e);
                    count++;
                }
            }
            // Without this call, endTransaction rolls back every row written in the loop.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }
}
