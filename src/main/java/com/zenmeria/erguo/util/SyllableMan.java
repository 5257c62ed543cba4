/*
 * Splits English words into syllables using a SQLite table filled from a bundled asset of
 * word-TAB-positions lines. requestImport registers listeners and, if no import has finished or is
 * running, starts a daemon thread that rebuilds the table in one transaction. The result is posted
 * to the main thread, which updates the imported and importing flags and notifies each registered
 * listener once. splitSyllables reads the imported flag without locking and, once it is set, looks
 * up the lowercased word and inserts SEPARATOR at each stored position.
 */
package com.zenmeria.erguo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 英文音节分割工具。
 *
 * <p>字典从 assets 导入到本地 SQLite，查询单词的分割位置并插入分隔符。</p>
 */
public class SyllableMan {

    public static final String DB_NAME = "syllable.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "syllable";
    public static final String DICT_ASSET_NAME = "syllable_dict";
    public static final String PREFS_NAME = "syllable_dict";
    public static final String KEY_IMPORTED = "imported_v1";
    public static final char SEPARATOR = '·';

    /**
     * Shared singleton, created lazily in getInstance under the class lock.
     */
    public static SyllableMan instance;

    /**
     * Bound to the main looper so import results and early listener callbacks run on the main
     * thread whichever thread made the request.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Guarded by this; each listener appears at most once and waits here until it receives a
     * result.
     */
    public final List<OnImportListener> listeners = new ArrayList<>();
    /**
     * Volatile so splitSyllables can read the flags without taking the lock.
     */
    public volatile boolean imported = false;
    public volatile boolean importing = false;

    public final Context appContext;
    public final Helper helper;

    public SyllableMan(Context context) {
        appContext = context.getApplicationContext();
        helper = new Helper(appContext);
        SharedPreferences prefs = getPrefs();
        // Restores the flag from preferences so a dictionary imported in an earlier run is used
        // without importing again.
        imported = prefs.getBoolean(KEY_IMPORTED, false);
    }

    /**
     * These three static bridges let the Runnable classes call instance methods on the given
     * instance.
     */
    public static void runImport(SyllableMan man) {
        man.importDictionary();
    }

    public static void dispatchImportResult(SyllableMan man, boolean success) {
        man.notifyListeners(success);
    }

    public static void completeListenerOnMain(SyllableMan man, OnImportListener listener) {
        man.completeListener(listener);
    }

    /**
     * 获取单例实例（线程安全）。
     */
    public static SyllableMan getInstance(Context context) {
        // The first caller's context fixes the application context; later calls ignore their
        // argument.
        synchronized (SyllableMan.class) {
            if (instance == null) {
                instance = new SyllableMan(context);
            }
            return instance;
        }
    }

    /**
     * 分割英文单词的音节。
     *
     * @param word 英文单词（仅接受纯 a-z/A-Z）
     * @return 带分隔符的结果；无分割位置时返回原词；非法输入、未导入或未收录返回 null
     */
    public String splitSyllables(String word) {
        if (word == null) return null;
        String input = word.trim();
        // Empty and single-letter input returns null without a database lookup.
        if (input.length() < 2) return null;
        if (!isAsciiLetters(input)) return null;

        if (!imported) return null;

        // Only the lookup key is lowercased; the returned slices come from input, so the caller's
        // case is kept.
        String pos = queryPosition(input.toLowerCase());
        if (pos == null) return null;
        // An empty position list means the word is stored with no split points.
        if (pos.isEmpty()) return input;

        StringBuilder sb = new StringBuilder(input.length() + 6);
        int prev = 0;
        try {
            for (String part : pos.split(",")) {
                int v = Integer.parseInt(part.trim());
                // Positions must rise to take effect. Example: "Hello" with "2,2,9" cuts at 2
                // giving "He·", skips the second 2 (not greater than prev), skips 9 (not below
                // length 5), then appends "llo" for "He·llo".
                if (v > prev && v < input.length()) {
                    sb.append(input, prev, v).append(SEPARATOR);
                    prev = v;
                }
            }
        } catch (Exception e) {
            // One non-numeric entry voids the whole result instead of giving a partial split.
            return null;
        }
        sb.append(input.substring(prev));
        return sb.toString();
    }

    /**
     * 触发字典导入（异步）。
     */
    public void startImport() {
        requestImport(null);
    }

    /**
     * 请求导入，监听器在主线程触发。
     */
    public void requestImport(OnImportListener listener) {
        boolean callbackNow = false;
        boolean startImport;

        synchronized (this) {
            // Registered even when already imported so completeListener can find and remove it;
            // the contains check stops duplicates.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
            // Decided under the lock so only one caller can set importing and start a thread.
            if (imported) {
                callbackNow = listener != null;
                startImport = false;
            } else if (importing) {
                startImport = false;
            } else {
                importing = true;
                startImport = true;
            }
        }

        // Callbacks run outside the lock.
        if (callbackNow) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                completeListener(listener);
            } else {
                mainHandler.post(new ListenerCompleteRunnable(this, listener));
            }
        }

        if (startImport) {
            Thread t = new Thread(new DictImportRunnable(this),
                    "syllable-dict-import");
            // Daemon, so the import thread does not keep the process alive.
            t.setDaemon(true);
            t.start();
        }
    }

    public void removeListener(OnImportListener listener) {
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    // ==================== 内部 ====================

    public final String queryPosition(String word) {
        Cursor c = null;
        try {
            c = helper.getReadableDatabase().query(
                    TABLE_NAME, new String[]{"pos"}, "word=?",
                    new String[]{word}, null, null, null);
            if (c.moveToFirst()) {
                // A NULL pos column maps to "", keeping a stored word with no split points
                // distinct from a missing word or a query exception, both of which give null.
                return c.getString(0) != null ? c.getString(0) : "";
            }
        } catch (Exception ignored) {
        } finally {
            if (c != null) c.close();
        }
        return null;
    }

    public final boolean isAsciiLetters(String s) {
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            // Digits, hyphens, apostrophes and non-ASCII letters all reject the word.
            if (!(ch >= 'a' && ch <= 'z') && !(ch >= 'A' && ch <= 'Z'))
                return false;
        }
        return true;
    }

    // ==================== 字典导入 ====================

    public final void importDictionary() {
        // Runs on the import thread; success becomes true only after the commit and the preference
        // write both complete.
        boolean success = false;
        BufferedReader reader = null;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            reader = new BufferedReader(
                    new InputStreamReader(
                            appContext.getAssets().open(DICT_ASSET_NAME),
                            StandardCharsets.UTF_8),
                    65536);

            // Delete and inserts share one transaction, so an exception before
            // setTransactionSuccessful rolls back and leaves the earlier rows.
            db.beginTransaction();
            try {
                db.delete(TABLE_NAME, null, null);
                String line;
                SQLiteStatement stmt = db.compileStatement(
                        "INSERT OR REPLACE INTO " + TABLE_NAME
                                + " (word, pos) VALUES (?, ?)");

                // 每行格式：单词<TAB>分割位置
                while ((line = reader.readLine()) != null) {
                    int tab = line.indexOf('\t');
                    // Skips lines with no TAB (-1) or an empty word (0). Example: "hello\t2" binds
                    // "hello" and "2".
                    if (tab <= 0) continue;
                    stmt.bindString(1, line.substring(0, tab));
                    stmt.bindString(2, line.substring(tab + 1));
                    // A word repeated in the asset keeps the positions from its last line.
                    stmt.executeInsert();
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            getPrefs().edit().putBoolean(KEY_IMPORTED, true).apply();
            success = true;
        } catch (Exception ignored) {
        } finally {
            if (reader != null) {
                try { reader.close(); } catch (Exception ignored) {}
            }
            // In finally so listeners always hear back, with false after any exception, and
            // importing gets cleared.
            postImportResult(success);
        }
    }

    public final void postImportResult(boolean success) {
        mainHandler.post(new ImportResultRunnable(this, success));
    }

    public final void notifyListeners(boolean success) {
        List<OnImportListener> snapshot;
        synchronized (this) {
            // On failure imported keeps its value while importing is cleared, so a later
            // requestImport can try again.
            if (success) imported = true;
            importing = false;
            // Snapshot and clear under the lock, call outside it, so a listener may call
            // requestImport or removeListener from its callback.
            snapshot = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnImportListener l : snapshot) {
            // One listener's exception is swallowed so the rest still run.
            try { l.onImportFinished(success); } catch (Exception ignored) {}
        }
    }

    public final void completeListener(OnImportListener listener) {
        boolean success;
        synchronized (this) {
            // Returns early if notifyListeners or removeListener already took the listener, so it
            // is never called twice.
            if (!listeners.remove(listener)) return;
            success = true;
        }
        try { listener.onImportFinished(success); } catch (Exception ignored) {}
    }

    public final SharedPreferences getPrefs() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ==================== Helper ====================

    public static class Helper extends SQLiteOpenHelper {
        public Helper(Context ctx) { super(ctx, DB_NAME, null, DB_VERSION); }
        @Override public void onCreate(SQLiteDatabase db) {
            // word is the primary key, so each word has at most one row.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                    " (word TEXT PRIMARY KEY, pos TEXT)");
        }
        /**
         * Does nothing, so an existing table is kept as it is.
         */
        @Override public void onUpgrade(SQLiteDatabase db, int o, int n) {}
    }

    // ==================== 回调接口 ====================

    /**
     * 导入完成监听器。在主线程回调。
     */
    public interface OnImportListener {
        /**
         * Receives true when the dictionary is available and false when the import attempt threw.
         */
        void onImportFinished(boolean success);
    }
}
