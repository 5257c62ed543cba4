/*
 * Defines the SQLite schema of the vocabulary database as column-name constants and CREATE
 * statements for six tables (words, daily_plan, books, book_words, word_ext, book_learn) and two
 * indexes, and other classes can use the public constants to build their queries. A fresh install
 * runs onCreate, which builds the whole current schema in one pass and seeds a single daily_plan
 * row. An existing file at a lower version runs onUpgrade instead, which applies cumulative steps
 * keyed on the old version. Each step is wrapped in its own try/catch, so a statement that fails,
 * such as adding a column that already exists, is dropped and the next one still runs.
 */
package com.zenmeria.erguo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WordDbHelper extends SQLiteOpenHelper {
    public static final String BOOK_SOURCE_PREFIX = "book:";

    private static final String DB_NAME = "vocab.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version on the next open.
     * A schema change therefore needs both a statement in onCreate and a guarded block in
     * onUpgrade, because a fresh install never runs onUpgrade and an existing install never runs
     * onCreate.
     */
    private static final int DB_VERSION = 7;

    public static final String TABLE = "words";
    public static final String TABLE_PLAN = "daily_plan";
    public static final String TABLE_BOOKS = "books";
    public static final String TABLE_BOOK_WORDS = "book_words";
    public static final String TABLE_BOOK_LEARN = "book_learn";

    public static final String COL_ID = "_id";
    public static final String COL_WORD = "word";
    public static final String COL_PHONETIC = "phonetic";
    public static final String COL_DEFINITION = "definition";
    public static final String COL_EXAMPLE_EN = "example_en";
    public static final String COL_EXAMPLE_ZH = "example_zh";
    public static final String COL_SOURCE_VIDEO_ID = "source_video_id";
    public static final String COL_SOURCE_TITLE = "source_title";
    public static final String COL_LEARN_STATUS = "learn_status";
    public static final String COL_REVIEW_COUNT = "review_count";
    public static final String COL_NEXT_REVIEW = "next_review_time";
    /**
     * Package-private, unlike most column names here, so only classes in this package can refer to
     * it by constant.
     */
    static final String COL_LAST_LEARN_DAY = "lastLearnDay";
    public static final String COL_CREATE_TIME = "create_time";
    public static final String COL_UPDATE_TIME = "update_time";
    public static final String COL_VIDEO_ITEM = "video_item";
    static final String COL_USER_ID = "user_id";
    public static final String COL_LEVELS = "levels";
    /**
     * The words table also gets these two columns. UNIQUE(word, user_id) allows each word only
     * once per user, and because user_id defaults to an empty string, rows inserted without a user
     * all share that one key.
     */
    public static final String COL_CLIENT_UUID = "client_uuid";
    public static final String COL_SYNC_STATUS = "sync_status";
    // 新增 视频背单词 计划
    public static final String COL_PLAN_ID = "_id";
    public static final String COL_PLAN_USER_ID = "user_id";
    public static final String COL_PLAN_DAILY_COUNT = "daily_count";
    public static final String COL_PLAN_TODAY_NEW = "today_new";
    public static final String COL_PLAN_TODAY_REVIEW = "today_review";
    public static final String COL_PLAN_DATE = "plan_date";
    public static final String COL_PLAN_UPDATE_TIME = "update_time";
    // SQL 视频背单词 基础词库，
    private static final String SQL_CREATE_WORDS =
            "CREATE TABLE " + TABLE + " ("
                    + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_WORD + " TEXT NOT NULL, "
                    + COL_PHONETIC + " TEXT, "
                    + COL_DEFINITION + " TEXT, "
                    + COL_EXAMPLE_EN + " TEXT, "
                    + COL_EXAMPLE_ZH + " TEXT, "
                    + COL_SOURCE_VIDEO_ID + " TEXT, "
                    + COL_SOURCE_TITLE + " TEXT, "
                    + COL_LEARN_STATUS + " INTEGER DEFAULT 0, "
                    + COL_REVIEW_COUNT + " INTEGER DEFAULT 0, "
                    + COL_NEXT_REVIEW + " INTEGER DEFAULT 0, "
                    + COL_CREATE_TIME + " INTEGER DEFAULT 0, "
                    + COL_UPDATE_TIME + " INTEGER DEFAULT 0, "
                    + COL_VIDEO_ITEM + " TEXT, "
                    + COL_LAST_LEARN_DAY + " TEXT, "
                    + COL_USER_ID + " TEXT DEFAULT '', "
                    + COL_LEVELS + " TEXT, "
                    + COL_CLIENT_UUID + " TEXT DEFAULT '', "
                    + COL_SYNC_STATUS + " INTEGER DEFAULT 0, "
                    + "UNIQUE(" + COL_WORD + ", " + COL_USER_ID + ")"
                    + ")";

    /**
     * daily_count defaults to 10, and the table has no UNIQUE constraint. onCreate seeds a single
     * row whose user_id takes the default empty string.
     */
    private static final String SQL_CREATE_PLAN =
            "CREATE TABLE " + TABLE_PLAN + " ("
                    + COL_PLAN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_PLAN_USER_ID + " TEXT DEFAULT '', "
                    + COL_PLAN_DAILY_COUNT + " INTEGER DEFAULT 10, "
                    + COL_PLAN_TODAY_NEW + " INTEGER DEFAULT 0, "
                    + COL_PLAN_TODAY_REVIEW + " INTEGER DEFAULT 0, "
                    + COL_PLAN_DATE + " TEXT, "
                    + COL_CLIENT_UUID + " TEXT DEFAULT '', "
                    + COL_PLAN_UPDATE_TIME + " INTEGER DEFAULT 0, "
                    + COL_SYNC_STATUS + " INTEGER DEFAULT 0"
                    + ")";

    // ─── 单词本表（Books）───
    public static final String COL_BOOK_ID = "book_id";
    public static final String COL_BOOK_USER_ID = "user_id";
    public static final String COL_BOOK_NAME = "name";
    public static final String COL_BOOK_COVER = "cover";
    public static final String COL_BOOK_WORD_NUM = "word_num";
    public static final String COL_BOOK_SVIP = "svip";        // int: 0=false, 1=true
    public static final String COL_BOOK_LEARN_NUM = "learn_num";
    public static final String COL_BOOK_GRADE_TAG = "grade_tag";
    public static final String COL_BOOK_CATEGORY = "category";
    public static final String COL_BOOK_IS_CURRENT = "is_current";    // int: 0=false, 1=true（当前词书）
    public static final String COL_BOOK_DL_STATUS = "download_status"; // 0=未下载 1=已下载
    public static final String COL_BOOK_DL_COUNT = "downloaded_count";
    public static final String COL_BOOK_CREATE_TIME = "create_time";
    public static final String COL_BOOK_UPDATE_TIME = "update_time";

    /**
     * IF NOT EXISTS lets the same statement serve both onCreate and the version-4 upgrade step.
     * The primary key is a separate _id, and UNIQUE(book_id, user_id) lets one book be stored once
     * for each user.
     */
    private static final String SQL_CREATE_BOOKS =
            "CREATE TABLE IF NOT EXISTS " + TABLE_BOOKS + " ("
                    + "_id  INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_BOOK_ID + " INTEGER NOT NULL, "
                    + COL_BOOK_USER_ID + " TEXT DEFAULT '', "
                    + COL_BOOK_NAME + " TEXT, "
                    + COL_BOOK_COVER + " TEXT, "
                    + COL_BOOK_WORD_NUM + " INTEGER DEFAULT 0, "
                    + COL_BOOK_SVIP + " INTEGER DEFAULT 0, "
                    + COL_BOOK_LEARN_NUM + " INTEGER DEFAULT 0, "
                    + COL_BOOK_GRADE_TAG + " TEXT, "
                    + COL_BOOK_CATEGORY + " TEXT, "
                    + COL_BOOK_IS_CURRENT + " INTEGER DEFAULT 0, "
                    + COL_BOOK_DL_STATUS + " INTEGER DEFAULT 0, "
                    + COL_BOOK_DL_COUNT + " INTEGER DEFAULT 0, "
                    + COL_BOOK_CREATE_TIME + " INTEGER DEFAULT 0, "
                    + COL_BOOK_UPDATE_TIME + " INTEGER DEFAULT 0, "
                    + "UNIQUE(" + COL_BOOK_ID + ", " + COL_BOOK_USER_ID + ")"
                    + ")";
    // ─── 词书单词表（每本词书的词列表，v4 新增）───
    public static final String COL_BW_ID         = "_id";
    public static final String COL_BW_BOOK_ID    = "book_id";
    public static final String COL_BW_WORD       = "word";
    public static final String COL_BW_MEANING    = "meaning";
    public static final String COL_BW_EN_PHONETIC = "en_phonetic";
    public static final String COL_BW_US_PHONETIC = "us_phonetic";
    public static final String COL_BW_IDX        = "idx";
    public static final String COL_BW_NUMBER     = "number";

    /**
     * UNIQUE(book_id, word) allows a word only once within a book, while the same word may appear
     * in several books.
     */
    private static final String SQL_CREATE_BOOK_WORDS =
            "CREATE TABLE IF NOT EXISTS " + TABLE_BOOK_WORDS + " ("
                    + COL_BW_ID          + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_BW_BOOK_ID     + " INTEGER NOT NULL, "
                    + COL_BW_WORD        + " TEXT NOT NULL, "
                    + COL_BW_MEANING     + " TEXT, "
                    + COL_BW_EN_PHONETIC + " TEXT, "
                    + COL_BW_US_PHONETIC + " TEXT, "
                    + COL_BW_IDX         + " INTEGER DEFAULT 0, "
                    + COL_BW_NUMBER      + " INTEGER DEFAULT 0, "
                    + "UNIQUE(" + COL_BW_BOOK_ID + ", " + COL_BW_WORD + ")"
                    + ")";

    /**
     * The composite index on (book_id, idx) suits queries that filter by one book and sort or
     * range on idx. It must run after the table exists.
     */
    private static final String SQL_CREATE_BW_INDEX =
            "CREATE INDEX IF NOT EXISTS idx_bw_book ON " + TABLE_BOOK_WORDS
                    + " (" + COL_BW_BOOK_ID + ", " + COL_BW_IDX + ")";
    // ─── 扩展表（WordExt）v5 新增 ───
    public static final String TABLE_WORD_EXT  = "word_ext";
    public static final String COL_WE_WORD     = "word";
    public static final String COL_WE_EXAMPLES = "examples";
    public static final String COL_WE_SYNONYMS = "synonyms";
    public static final String COL_WE_ANTONYMS = "antonyms";
    public static final String COL_WE_PHRASES  = "phrases";
    public static final String COL_WE_DERIVES  = "derives";
    public static final String COL_WE_ROOT     = "root_info";
    public static final String COL_WE_UPDATE_TIME = "update_time";

    /**
     * Unlike the other tables, rows here are unique on word alone, with no user or book column, so
     * one entry per word is shared by everyone. WordExtDataMan writes the trimmed, lower-cased
     * form and replaces on conflict.
     */
    private static final String SQL_CREATE_WORD_EXT =
            "CREATE TABLE IF NOT EXISTS " + TABLE_WORD_EXT + " ("
                    + "_id  INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_WE_WORD     + " TEXT NOT NULL UNIQUE, "
                    + COL_WE_EXAMPLES + " TEXT, "
                    + COL_WE_SYNONYMS + " TEXT, "
                    + COL_WE_ANTONYMS + " TEXT, "
                    + COL_WE_PHRASES  + " TEXT, "
                    + COL_WE_DERIVES  + " TEXT, "
                    + COL_WE_ROOT     + " TEXT, "
                    + COL_WE_UPDATE_TIME + " INTEGER DEFAULT 0"
                    + ")";
    // ─── 词书学习表（BookLearn, v6 新增）───
    public static final String COL_BL_ID          = "_id";
    public static final String COL_BL_WORD         = "word";
    public static final String COL_BL_USER_ID      = "user_id";
    public static final String COL_BL_BOOK_ID      = "book_id";
    public static final String COL_BL_PHONETIC     = "phonetic";
    public static final String COL_BL_DEFINITION   = "definition";
    public static final String COL_BL_LEARN_STATUS  = "learn_status";
    public static final String COL_BL_REVIEW_COUNT  = "review_count";
    public static final String COL_BL_NEXT_REVIEW   = "next_review_time";
    public static final String COL_BL_LAST_DAY      = "lastLearnDay";
    public static final String COL_BL_CREATE_TIME   = "create_time";
    public static final String COL_BL_UPDATE_TIME   = "update_time";

    /**
     * Uniqueness is on (word, user_id) without book_id, so a user has one learning row per word
     * even if that word sits in several books, and book_id holds just one of them.
     */
    private static final String SQL_CREATE_BOOK_LEARN =
            "CREATE TABLE IF NOT EXISTS " + TABLE_BOOK_LEARN + " ("
                    + COL_BL_ID          + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_BL_WORD        + " TEXT NOT NULL, "
                    + COL_BL_USER_ID     + " TEXT DEFAULT '', "
                    + COL_BL_BOOK_ID     + " INTEGER DEFAULT 0, "
                    + COL_BL_PHONETIC    + " TEXT, "
                    + COL_BL_DEFINITION  + " TEXT, "
                    + COL_BL_LEARN_STATUS + " INTEGER DEFAULT 0, "
                    + COL_BL_REVIEW_COUNT + " INTEGER DEFAULT 0, "
                    + COL_BL_NEXT_REVIEW  + " INTEGER DEFAULT 0, "
                    + COL_BL_LAST_DAY    + " TEXT, "
                    + COL_BL_CREATE_TIME + " INTEGER DEFAULT 0, "
                    + COL_BL_UPDATE_TIME + " INTEGER DEFAULT 0, "
                    + "UNIQUE(" + COL_BL_WORD + ", " + COL_BL_USER_ID + ")"
                    + ")";
    /**
     * Column order matters: the index serves lookups that fix user_id and learn_status and then
     * bound or sort on next_review_time. Queries that skip user_id cannot use it.
     */
    private static final String SQL_CREATE_BL_REVIEW_INDEX =
            "CREATE INDEX IF NOT EXISTS idx_bl_review ON " + TABLE_BOOK_LEARN
                    + " (" + COL_BL_USER_ID + ", " + COL_BL_LEARN_STATUS + ", " + COL_BL_NEXT_REVIEW + ")";



    /**
     * Nothing is opened here. SQLiteOpenHelper creates or upgrades the file only on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public WordDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs only when no database file exists. Each table is created before its index, since CREATE
     * INDEX fails on a missing table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_WORDS);
        db.execSQL(SQL_CREATE_PLAN);
        db.execSQL(SQL_CREATE_BOOKS);
        db.execSQL(SQL_CREATE_BOOK_WORDS);
        db.execSQL(SQL_CREATE_BW_INDEX);
        db.execSQL(SQL_CREATE_WORD_EXT);
        db.execSQL(SQL_CREATE_BOOK_LEARN);
        db.execSQL(SQL_CREATE_BL_REVIEW_INDEX);
        // Inserts one plan row with daily_count 10 and every other column at its default, so
        // user_id is the empty string and plan_date is NULL.
        db.execSQL("INSERT INTO " + TABLE_PLAN + " (" + COL_PLAN_DAILY_COUNT + ") VALUES (10)");
    }

    /**
     * The blocks are independent checks, not an else-chain, so every step newer than the old
     * version runs. For example, oldVersion 4 skips the <2, <3 and <4 blocks and runs <5
     * (word_ext), <6 (book_learn and its index) and <7 (daily_plan.user_id). Exceptions are caught
     * per statement, so the upgrade never stops partway.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This block comes first even though it is the newest step. If daily_plan already has
        // user_id, the ALTER throws a duplicate-column error, which is discarded, so repeating it
        // changes nothing.
        if (oldVersion < 7) {
            try { db.execSQL("ALTER TABLE " + TABLE_PLAN + " ADD COLUMN " + COL_PLAN_USER_ID + " TEXT DEFAULT ''"); } catch (Exception ignored) {}
        }
        if (oldVersion < 2) {
            // ADD COLUMN without a default leaves levels NULL in every existing row.
            try { db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + COL_LEVELS + " TEXT"); } catch (Exception ignored) {}
        }
        if (oldVersion < 3) {
            // ① 前端幂等字段
            try { db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + COL_CLIENT_UUID + " TEXT DEFAULT ''"); } catch (Exception ignored) {}
            // ② sync_status
            try { db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + COL_SYNC_STATUS + " INTEGER DEFAULT 0"); } catch (Exception ignored) {}
            // ③ 保底：将 update_time 为 0 或 NULL 的历史数据填入当前毫秒时间戳
            try {
                // The timestamp is taken once in Java and concatenated as a literal, so every
                // backfilled row gets the same millisecond value. Rows that already have a nonzero
                // update_time keep it.
                db.execSQL("UPDATE " + TABLE + " SET " + COL_UPDATE_TIME
                        + "=" + System.currentTimeMillis()
                        + " WHERE " + COL_UPDATE_TIME + "=0 OR " + COL_UPDATE_TIME + " IS NULL");
            } catch (Exception ignored) {}
            // ④ daily_plan 新增 client_uuid / update_time / sync_status
            try { db.execSQL("ALTER TABLE " + TABLE_PLAN + " ADD COLUMN " + COL_CLIENT_UUID + " TEXT DEFAULT ''"); } catch (Exception ignored) {}
            // ADD COLUMN with DEFAULT 0 gives every existing plan row update_time 0, which is
            // exactly what the backfill below matches.
            try { db.execSQL("ALTER TABLE " + TABLE_PLAN + " ADD COLUMN " + COL_PLAN_UPDATE_TIME + " INTEGER DEFAULT 0"); } catch (Exception ignored) {}
            try { db.execSQL("ALTER TABLE " + TABLE_PLAN + " ADD COLUMN " + COL_SYNC_STATUS + " INTEGER DEFAULT 0"); } catch (Exception ignored) {}
            // ⑤ daily_plan 历史数据保底：update_time 为 0 时填入当前时间
            try {
                // Must follow the ALTER that adds update_time, otherwise the column would not
                // exist and the statement would fail silently. Afterwards every pre-existing plan
                // row carries the upgrade time.
                db.execSQL("UPDATE " + TABLE_PLAN + " SET " + COL_PLAN_UPDATE_TIME
                        + "=" + System.currentTimeMillis()
                        + " WHERE " + COL_PLAN_UPDATE_TIME + "=0 OR " + COL_PLAN_UPDATE_TIME + " IS NULL");
            } catch (Exception ignored) {}
        }
        // Uses the same IF NOT EXISTS statements as onCreate, so running this over tables that
        // already exist does nothing.
        if (oldVersion < 4) {
            // 单词本列表表
            try { db.execSQL(SQL_CREATE_BOOKS); } catch (Exception ignored) {}
            // 词书单词表
            try { db.execSQL(SQL_CREATE_BOOK_WORDS); } catch (Exception ignored) {}
            // Created after the book_words table it indexes.
            try { db.execSQL(SQL_CREATE_BW_INDEX); } catch (Exception ignored) {}
        }
        if (oldVersion < 5) {
            // Creates the empty word_ext table. Existing words get no extension rows until
            // something saves them.
            try { db.execSQL(SQL_CREATE_WORD_EXT); } catch (Exception ignored) {}
        }
        if (oldVersion < 6) {
            // Creates book_learn empty, and no rows are copied from the words table.
            try { db.execSQL(SQL_CREATE_BOOK_LEARN); } catch (Exception ignored) {}
            // Comes after the table creation, which its CREATE INDEX needs.
            try { db.execSQL(SQL_CREATE_BL_REVIEW_INDEX); } catch (Exception ignored) {}
        }
    }
}
