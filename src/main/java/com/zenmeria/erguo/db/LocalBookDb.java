/*
 * Stores imported local books in SQLite, with a chapter table that holds each book's chapter byte
 * ranges and reading progress kept on the book row. A translation cache table maps a text hash to
 * translated text. Readers go through one shared helper from getInstance. Most methods catch every
 * Throwable and return an empty list, null or zero instead. deleteBook and cleanOrphanFiles also
 * remove book files on disk, including the path with a trailing ".txt" stripped.
 */
package com.zenmeria.erguo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 本地书籍数据库。<br>
 * 表：local_book、local_chapter、local_trans（阅读进度保存在 local_book 表）
 */
public class LocalBookDb extends SQLiteOpenHelper {
	private static LocalBookDb instance;
	private static final String DB = "local_book.db";
	/**
	 * Version 2 added local_trans; onUpgrade creates it for databases made at version 1.
	 */
	private static final int VER = 2;
	private static final String T_BOOK = "local_book";
	private static final String T_CHAP = "local_chapter";
	private static final String T_TRANS = "local_trans";

	/**
	 * Field defaults apply only to a new Book; cursorToBook overwrites every field from the row,
	 * using "" for null text.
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
		 * False for an empty path as well as for a missing file.
		 */
		public boolean fileExists() {
			return !TextUtils.isEmpty(path) && new File(path).exists();
		}
	}

	public static class Chapter {
		public int idx;
		public String title = "";
		/**
		 * startPos and endPos are stored as given; this class does not check their order or range.
		 */
		public long startPos;
		public long endPos;
	}

	public LocalBookDb(Context ctx) {
		super(ctx, DB, null, VER);
	}

	/**
	 * The lock covers both the check and the read, so every caller gets the same instance, built
	 * from the application context.
	 */
	public static LocalBookDb getInstance(Context ctx) {
		synchronized (LocalBookDb.class) {
			if (instance == null) {
				instance = new LocalBookDb(ctx.getApplicationContext());
			}
			return instance;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + T_BOOK + " ("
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
		db.execSQL("create table if not exists " + T_CHAP + " ("
				+ "id integer primary key autoincrement,"
				+ "bookId integer,"
				+ "idx integer,"
				+ "title text,"
				+ "startPos integer,"
				+ "endPos integer)");
		// Matches getChapters, which filters on bookId and sorts by idx.
		db.execSQL("create index if not exists idx_chap_book on " + T_CHAP + "(bookId, idx)");
		// Fresh installs get the translation table here, while upgrades from version 1 get it in
		// onUpgrade.
		createTransTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 2) {
			createTransTable(db);
		}
	}

	/**
	 * "if not exists" makes repeated calls harmless.
	 */
	public final void createTransTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + T_TRANS + " ("
				+ "hash text primary key,"
				+ "zh text,"
				+ "updateTime integer)");
	}

	/**
	 * Inserts the book row and all its chapter rows in one transaction, so an exception part way
	 * through rolls back both.
	 */
	public long insertBook(Book b, List<Chapter> chapters) {
		SQLiteDatabase db = getWritableDatabase();
		long id = 0;
		db.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put("name", b.name);
			cv.put("path", b.path);
			cv.put("format", b.format);
			cv.put("charset", b.charset);
			cv.put("size", b.size);
			// chapterNum comes from the list size, not from b.chapterNum.
			cv.put("chapterNum", chapters == null ? 0 : chapters.size());
			cv.put("addTime", System.currentTimeMillis());
			id = db.insert(T_BOOK, null, cv);
			// db.insert returns -1 on failure, so only a positive row id leads to chapter inserts.
			if (id > 0 && chapters != null) {
				for (Chapter c : chapters) {
					ContentValues cc = new ContentValues();
					cc.put("bookId", id);
					cc.put("idx", c.idx);
					cc.put("title", c.title);
					cc.put("startPos", c.startPos);
					cc.put("endPos", c.endPos);
					db.insert(T_CHAP, null, cc);
				}
			}
			db.setTransactionSuccessful();
		} catch (Throwable e) {
		} finally {
			db.endTransaction();
		}
		return id;
	}

	/**
	 * Any query error is swallowed here, so callers get the books read before it, or an empty
	 * list.
	 */
	public List<Book> getAllBooks() {
		List<Book> list = new ArrayList<>();
		try {
			queryAllBooks(list);
		} catch (Throwable e) {
		}
		return list;
	}

	/** Adds every book to list; a query error is thrown, after the books read before it. */
	private void queryAllBooks(List<Book> list) {
		Cursor c = null;
		try {
			c = getReadableDatabase().query(T_BOOK, null, null, null,
					null, null, "addTime desc");
			while (c != null && c.moveToNext()) {
				list.add(cursorToBook(c));
			}
		} finally {
			closeQuietly(c);
		}
	}

	/**
	 * Returns null when no row matches or when the query fails.
	 */
	public Book getBookById(long id) {
		Cursor c = null;
		try {
			c = getReadableDatabase().query(T_BOOK, null, "id=?",
					new String[]{String.valueOf(id)}, null, null, null);
			if (c != null && c.moveToFirst()) {
				return cursorToBook(c);
			}
		} catch (Throwable e) {
		} finally {
			closeQuietly(c);
		}
		return null;
	}

	/** 通过文件名 + 文件大小查找已导入的书籍。 */
	public Book findBook(String name, long size) {
		Cursor c = null;
		try {
			c = getReadableDatabase().query(T_BOOK, null,
					"name=? and size=?",
					new String[]{name == null ? "" : name, String.valueOf(size)},
					null, null, null);
			if (c != null && c.moveToFirst()) {
				return cursorToBook(c);
			}
		} catch (Throwable e) {
		} finally {
			closeQuietly(c);
		}
		return null;
	}

	/**
	 * Chapters come back in ascending idx order, and the list is empty for an unknown book or on
	 * error.
	 */
	public List<Chapter> getChapters(long bookId) {
		List<Chapter> list = new ArrayList<>();
		Cursor c = null;
		try {
			c = getReadableDatabase().query(T_CHAP, null, "bookId=?",
					new String[]{String.valueOf(bookId)}, null, null, "idx asc");
			while (c != null && c.moveToNext()) {
				Chapter ch = new Chapter();
				ch.idx = c.getInt(c.getColumnIndexOrThrow("idx"));
				ch.title = getStringColumn(c, "title");
				ch.startPos = c.getLong(c.getColumnIndexOrThrow("startPos"));
				ch.endPos = c.getLong(c.getColumnIndexOrThrow("endPos"));
				list.add(ch);
			}
		} catch (Throwable e) {
		} finally {
			closeQuietly(c);
		}
		return list;
	}

	/**
	 * Updates only the progress columns; an unknown bookId changes no row.
	 */
	public void updateProgress(long bookId, int chapterIdx, int offset) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("readChapter", chapterIdx);
			cv.put("readOffset", offset);
			getWritableDatabase().update(T_BOOK, cv, "id=?",
					new String[]{String.valueOf(bookId)});
		} catch (Throwable e) {
		}
	}

	public void deleteBook(long bookId) {
		// The row is read before deletion so its file path is still known afterwards.
		Book b = getBookById(bookId);
		try {
			SQLiteDatabase db = getWritableDatabase();
			db.delete(T_CHAP, "bookId=?", new String[]{String.valueOf(bookId)});
			db.delete(T_BOOK, "id=?", new String[]{String.valueOf(bookId)});
		} catch (Throwable e) {
		}
		if (b != null && !TextUtils.isEmpty(b.path)) {
			deleteFile(b.path);
			if (b.path.endsWith(".txt")) {
				// Also removes the same path minus ".txt", for example "/x/a.txt" and "/x/a", the
				// same pair cleanOrphanFiles keeps.
				deleteFile(b.path.substring(0, b.path.length() - 4));
			}
		}
	}

	/** 查询译文（命中返回，未命中跳过）。 */
	public Map<String, String> queryTranslations(List<String> hashes) {
		Map<String, String> map = new HashMap<>();
		if (hashes == null || hashes.isEmpty()) return map;

		// Splits the IN list into chunks of at most 400 placeholders, for example 950 hashes run
		// as 400, 400 and 150.
		final int BATCH = 400;
		for (int off = 0; off < hashes.size(); off += BATCH) {
			List<String> sub = hashes.subList(off, Math.min(off + BATCH, hashes.size()));
			StringBuilder ph = new StringBuilder();
			String[] args = new String[sub.size()];
			for (int i = 0; i < sub.size(); i++) {
				if (i > 0) ph.append(',');
				ph.append('?');
				args[i] = sub.get(i);
			}
			Cursor c = null;
			try {
				c = getReadableDatabase().query(T_TRANS, new String[]{"hash", "zh"},
						"hash in (" + ph + ")", args, null, null, null);
				while (c != null && c.moveToNext()) {
					String k = c.getString(0);
					String v = c.getString(1);
					if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
						map.put(k, v);
					}
				}
			} catch (Throwable e) {
			} finally {
				closeQuietly(c);
			}
		}
		return map;
	}

	/** 命中本地缓存的译文数。 */
	public int countTranslations(List<String> hashes) {
		// Counts only hashes that have a non-empty cached translation; duplicate hashes count
		// once.
		return queryTranslations(hashes).size();
	}

	public void saveTranslations(Map<String, String> map) {
		if (map == null || map.isEmpty()) return;
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			long now = System.currentTimeMillis();
			for (Map.Entry<String, String> e : map.entrySet()) {
				// Empty keys or values are skipped, which matches queryTranslations ignoring them
				// on read.
				if (TextUtils.isEmpty(e.getKey()) || TextUtils.isEmpty(e.getValue())) continue;
				ContentValues cv = new ContentValues();
				cv.put("hash", e.getKey());
				cv.put("zh", e.getValue());
				cv.put("updateTime", now);
				// CONFLICT_REPLACE overwrites an existing hash with the new text and timestamp.
				db.insertWithOnConflict(T_TRANS, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} catch (Throwable ignore) {
		} finally {
			try {
				db.endTransaction();
			} catch (Throwable ignore) {
			}
		}
	}

	/** 清理 localbook 目录下没有任何书籍记录引用的孤儿文件。 */
	public long cleanOrphanFiles(Context ctx) {
		long freed = 0;
		try {
			File dir = new File(ctx.getFilesDir(), "localbook");
			File[] files = dir.listFiles();
			// A missing or unreadable directory frees nothing.
			if (files == null) return 0;
			HashSet<String> keep = new HashSet<>();
			List<Book> books = new ArrayList<>();
			// Uses queryAllBooks rather than getAllBooks, so a query error stops the cleanup
			// instead of deleting files whose book rows were never read.
			queryAllBooks(books);
			for (Book b : books) {
				if (TextUtils.isEmpty(b.path)) continue;
				keep.add(b.path);
				if (b.path.endsWith(".txt")) {
					keep.add(b.path.substring(0, b.path.length() - 4));
				}
			}
			for (File f : files) {
				if (f == null || !f.isFile()) continue;
				// Stored paths are compared with absolute file paths, so a book is protected only
				// if its path was saved in absolute form.
				if (keep.contains(f.getAbsolutePath())) continue;
				long size = f.length();
				// Sizes are read before deletion and added only for files actually removed, giving
				// the bytes freed.
				if (f.delete()) freed += size;
			}
		} catch (Throwable ignore) {
		}
		return freed;
	}

	/**
	 * Returns "" for a missing column, a null value or any read error.
	 */
	public static String getStringColumn(Cursor c, String name) {
		try {
			int idx = c.getColumnIndexOrThrow(name);
			String s = c.getString(idx);
			return s == null ? "" : s;
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * Expects a cursor already positioned on a book row; a missing numeric column throws from
	 * getColumnIndexOrThrow.
	 */
	public static Book cursorToBook(Cursor c) {
		Book b = new Book();
		b.id = c.getLong(c.getColumnIndexOrThrow("id"));
		b.name = getStringColumn(c, "name");
		b.path = getStringColumn(c, "path");
		b.format = getStringColumn(c, "format");
		b.charset = getStringColumn(c, "charset");
		b.size = c.getLong(c.getColumnIndexOrThrow("size"));
		b.chapterNum = c.getInt(c.getColumnIndexOrThrow("chapterNum"));
		b.readChapter = c.getInt(c.getColumnIndexOrThrow("readChapter"));
		b.readOffset = c.getInt(c.getColumnIndexOrThrow("readOffset"));
		b.addTime = c.getLong(c.getColumnIndexOrThrow("addTime"));
		return b;
	}

	public static void closeQuietly(Cursor c) {
		try { if (c != null) c.close(); } catch (Throwable ignore) {}
	}

	/**
	 * The result of delete and any exception are ignored.
	 */
	public static void deleteFile(String path) {
		try { new File(path).delete(); } catch (Throwable ignore) {}
	}

	@NonNull
	@Override
	public String toString() {
		return "LocalBookDb";
	}
}
