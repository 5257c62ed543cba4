/*
 * Stores imported local books and the chapter positions found in them in a SQLite database, and
 * keeps files on disk in step with those rows. One shared helper from getInstance serves every
 * query, and rows are turned into Book and Chapter values through cursorToBook and
 * getStringColumn. insertBook writes a book and its chapters in one transaction, getChapters reads
 * them back in index order, and updateReadProgress records the reading position. deleteBook
 * removes a book's rows and files, while deleteOrphanFiles deletes files in the app's "localbook"
 * directory that no book row points to. Most methods swallow errors and return null, zero, empty
 * or partial results instead of throwing.
 */
package com.zenmeria.erguo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LocalBookDb extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "local_book.db";
    public static final int DATABASE_VERSION = 1;

    public static final String BOOK_TABLE = "local_book";
    public static final String CHAPTER_TABLE = "local_chapter";

    /**
     * Holds the helper created by getInstance; it stays null until the first call.
     */
    public static LocalBookDb instance;

    /**
     * One row of the book table; the field defaults apply only to new objects, because
     * cursorToBook sets format and charset to "" when those columns are null.
     */
    public static class Book {
        public long id;
        public String name = "";
        public String path = "";
        public String format = "txt";
        public String charset = "UTF-8";
        public long size;
        public int chapterNum;
        public int readChapter;
        public int readOffset;
        public long addTime;

        /**
         * An empty or null path gives false without touching the file system.
         */
        public boolean fileExists() {
            return !TextUtils.isEmpty(path) && new File(path).exists();
        }
    }

    /**
     * One row of the chapter table; index is stored in the idx column, and startPos and endPos are
     * positions in the book file saved as given.
     */
    public static class Chapter {
        public int index;
        public String title = "";
        public long startPos;
        public long endPos;
    }

    /**
     * Accepts null and drops any error from close, so the finally blocks that call it never
     * replace the method's own result.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * The boolean result of delete is ignored, so a missing or locked file fails silently.
     */
    public static void deleteFile(String path) {
        try {
            new File(path).delete();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Gives "" for a null value, a missing column or any other error, so string fields read
     * through it are never null.
     */
    public static String getStringColumn(Cursor cursor, String column) {
        try {
            String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
            return value == null ? "" : value;
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * The cursor must sit on a row; the numeric columns use getColumnIndexOrThrow without a guard,
     * so a missing numeric column throws, unlike the string columns.
     */
    public static Book cursorToBook(Cursor cursor) {
        Book book = new Book();
        book.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        book.name = getStringColumn(cursor, "name");
        book.path = getStringColumn(cursor, "path");
        book.format = getStringColumn(cursor, "format");
        book.charset = getStringColumn(cursor, "charset");
        book.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
        book.chapterNum = cursor.getInt(cursor.getColumnIndexOrThrow("chapterNum"));
        book.readChapter = cursor.getInt(cursor.getColumnIndexOrThrow("readChapter"));
        book.readOffset = cursor.getInt(cursor.getColumnIndexOrThrow("readOffset"));
        book.addTime = cursor.getLong(cursor.getColumnIndexOrThrow("addTime"));
        return book;
    }

    public static synchronized LocalBookDb getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the shared helper does not keep the caller's context
            // alive.
            instance = new LocalBookDb(context.getApplicationContext());
        }
        return instance;
    }

    public LocalBookDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + BOOK_TABLE + " ("
                + "id integer primary key autoincrement,"
                + "name text,"
                + "path text,"
                + "format text,"
                + "charset text,"
                + "size integer,"
                + "chapterNum integer,"
                + "readChapter integer default 0,"
                + "readOffset integer default 0,"
                + "addTime integer)");
        db.execSQL("create table if not exists " + CHAPTER_TABLE + " ("
                + "id integer primary key autoincrement,"
                + "bookId integer,"
                + "idx integer,"
                + "title text,"
                + "startPos integer,"
                + "endPos integer)");
        // The index on (bookId, idx) serves getChapters, which filters by bookId and sorts by idx.
        db.execSQL("create index if not exists idx_chap_book on " + CHAPTER_TABLE + "(bookId, idx)");
    }

    /**
     * Empty because only version 1 exists; raising DATABASE_VERSION with this body leaves the
     * existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Matches on name and size together, with a null name treated as ""; for example "a.txt" and
     * 1024 bind as {"a.txt", "1024"}. Returns the first match, or null when nothing matches or the
     * query fails.
     */
    public Book findBook(String name, long size) {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(BOOK_TABLE, null,
                    "name=? and size=?", new String[]{name == null ? "" : name, String.valueOf(size)},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursorToBook(cursor);
            }
        } catch (Throwable ignored) {
        } finally {
            closeQuietly(cursor);
        }
        return null;
    }

    public Book getBook(long id) {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(BOOK_TABLE, null,
                    "id=?", new String[]{String.valueOf(id)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursorToBook(cursor);
            }
        } catch (Throwable ignored) {
        } finally {
            closeQuietly(cursor);
        }
        return null;
    }

    /**
     * chapterNum comes from the list size, and chapter rows are written only when the book insert
     * returned a positive id, which is used as their bookId.
     */
    public long insertBook(Book book, List<Chapter> chapters) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        long id = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("name", book.name);
            values.put("path", book.path);
            values.put("format", book.format);
            values.put("charset", book.charset);
            values.put("size", book.size);
            values.put("chapterNum", chapters == null ? 0 : chapters.size());
            // addTime is taken from the clock here and book.addTime is ignored; getAllBooks lists
            // books by this value, newest first.
            values.put("addTime", System.currentTimeMillis());
            id = db.insert(BOOK_TABLE, null, values);
            if (id > 0 && chapters != null) {
                for (Chapter chapter : chapters) {
                    ContentValues cv = new ContentValues();
                    cv.put("bookId", id);
                    cv.put("idx", chapter.index);
                    cv.put("title", chapter.title);
                    cv.put("startPos", chapter.startPos);
                    cv.put("endPos", chapter.endPos);
                    db.insert(CHAPTER_TABLE, null, cv);
                }
            }
            // Reached only when nothing threw; otherwise endTransaction rolls back every insert in
            // this call, including the book row.
            db.setTransactionSuccessful();
        } catch (Throwable ignored) {
        } finally {
            db.endTransaction();
        }
        return id;
    }

    /**
     * Any error is swallowed, so the list may be empty or hold only the books read before the
     * failure.
     */
    public List<Book> getAllBooks() {
        List<Book> books = new ArrayList<>();
        try {
            readAllBooks(books);
        } catch (Throwable ignored) {
        }
        return books;
    }

    /** Adds every book to books; a query error is thrown, after the books read before it. */
    private void readAllBooks(List<Book> books) {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(BOOK_TABLE, null, null, null, null, null,
                    "addTime desc");
            while (cursor != null && cursor.moveToNext()) {
                books.add(cursorToBook(cursor));
            }
        } finally {
            closeQuietly(cursor);
        }
    }

    /**
     * Returns chapters ordered by idx; an unknown bookId gives an empty list, and an error partway
     * through keeps the chapters read so far.
     */
    public List<Chapter> getChapters(long bookId) {
        List<Chapter> chapters = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(CHAPTER_TABLE, null,
                    "bookId=?", new String[]{String.valueOf(bookId)}, null, null, "idx asc");
            while (cursor != null && cursor.moveToNext()) {
                Chapter chapter = new Chapter();
                chapter.index = cursor.getInt(cursor.getColumnIndexOrThrow("idx"));
                chapter.title = getStringColumn(cursor, "title");
                chapter.startPos = cursor.getLong(cursor.getColumnIndexOrThrow("startPos"));
                chapter.endPos = cursor.getLong(cursor.getColumnIndexOrThrow("endPos"));
                chapters.add(chapter);
            }
        } catch (Throwable ignored) {
        } finally {
            closeQuietly(cursor);
        }
        return chapters;
    }

    /**
     * Values are stored as given, and an unknown bookId updates no rows without any error.
     */
    public void updateReadProgress(long bookId, int chapter, int offset) {
        try {
            ContentValues values = new ContentValues();
            values.put("readChapter", chapter);
            values.put("readOffset", offset);
            getWritableDatabase().update(BOOK_TABLE, values, "id=?", new String[]{String.valueOf(bookId)});
        } catch (Throwable ignored) {
        }
    }

    public void deleteBook(long id) {
        // The book is read first because its path is needed for the file deletes after the row is
        // gone.
        Book book = getBook(id);
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Chapter rows are removed before the book row, outside a transaction, so a failure
            // between the two deletes can leave the book row with its chapters gone.
            db.delete(CHAPTER_TABLE, "bookId=?", new String[]{String.valueOf(id)});
            db.delete(BOOK_TABLE, "id=?", new String[]{String.valueOf(id)});
        } catch (Throwable ignored) {
        }
        // The files are deleted even if the row deletes failed.
        if (book != null && !TextUtils.isEmpty(book.path)) {
            deleteFile(book.path);
            // Also remove the companion file stored under the same path without ".txt"
            if (book.path.endsWith(".txt")) {
                deleteFile(book.path.substring(0, book.path.length() - 4));
            }
        }
    }

    /**
     * Returns the number of bytes freed, counting only files whose delete succeeded, and 0 when
     * the directory is missing or cannot be listed.
     */
    public long deleteOrphanFiles(Context context) {
        long freed = 0;
        try {
            File dir = new File(context.getFilesDir(), "localbook");
            File[] files = dir.listFiles();
            if (files == null) {
                return 0;
            }
            HashSet<String> referenced = new HashSet<>();
            List<Book> books = new ArrayList<>();
            // Uses readAllBooks rather than getAllBooks so a query error reaches the outer catch
            // before any file is deleted; an empty list would mark every file as unreferenced.
            readAllBooks(books);
            for (Book book : books) {
                if (!TextUtils.isEmpty(book.path)) {
                    referenced.add(book.path);
                    if (book.path.endsWith(".txt")) {
                        // A book at /x/localbook/a.txt also protects /x/localbook/a, the same
                        // companion path that deleteBook removes.
                        referenced.add(book.path.substring(0, book.path.length() - 4));
                    }
                }
            }
            for (File file : files) {
                // Stored paths are compared with absolute paths, so a book path saved in another
                // form does not protect its file; subdirectories are skipped by isFile.
                if (file != null && file.isFile() && !referenced.contains(file.getAbsolutePath())) {
                    long size = file.length();
                    if (file.delete()) {
                        freed += size;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return freed;
    }

    @Override
    @NonNull
    public String toString() {
        return "LocalBookDb";
    }
}
