/*
 * Uses an open SQLite database as a first-in, first-out log queue. insert adds a record, and
 * queryBatch reads the oldest records as a JSON array together with the highest id it read. After
 * an upload, deleteUntil removes records up to that id, so records added in the meantime stay.
 * Every method is synchronized on the instance, so each call runs alone.
 */
package com.tormevex.stat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The log records waiting for upload, oldest first, in one table of the agent's database.
 */
public class StatisticsDB {
    public static final String TABLE = "logs";

    /**
     * The caller owns the database and opens and closes it; this class only runs statements on it
     * and never closes it.
     */
    public final SQLiteDatabase db;

    public StatisticsDB(SQLiteDatabase db) {
        this.db = db;
        // IF NOT EXISTS makes repeated construction harmless, and AUTOINCREMENT keeps ids rising
        // even after deletes, which deleteUntil relies on.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT NOT NULL)");
    }

    public synchronized long insert(String log) {
        ContentValues values = new ContentValues();
        values.put("log", log);
        // Returns the new row id, or -1 if the insert failed.
        return db.insert(TABLE, null, values);
    }

    public synchronized int getCount() {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            // COUNT(*) always gives one row; the 0 covers an empty cursor.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /**
     * The oldest records, at most max: { id of the last one, JSON array of the records }, or null
     * when there are none.
     */
    public synchronized String[] queryBatch(int max) {
        // Ordering by _id gives the oldest records first, and the limit is passed as text.
        try (Cursor c = db.query(TABLE, new String[]{"_id", "log"}, null, null, null, null, "_id ASC", String.valueOf(max))) {
            JSONArray logs = new JSONArray();
            long lastId = -1;
            while (c.moveToNext()) {
                lastId = c.getLong(0);
                String log = c.getString(1);
                try {
                    // A record that parses as a JSON object goes into the array as an object, and
                    // any other record goes in as a JSON string. For example, rows 3 {"a":1} and 4
                    // x give [{"a":1},"x"] with last id 4.
                    logs.put(new JSONObject(log));
                } catch (JSONException e) {
                    logs.put(log);
                }
            }
            // lastId stays -1 only when no row was read.
            return lastId < 0 ? null : new String[]{String.valueOf(lastId), logs.toString()};
        }
    }

    /** Removes the records up to and including id (they were uploaded). */
    public synchronized void deleteUntil(long id) {
        // Deleting by id instead of by count keeps records that were inserted after the batch was
        // read.
        db.delete(TABLE, "_id <= ?", new String[]{String.valueOf(id)});
    }

    /** Removes the count oldest records, to keep the store bounded. */
    public synchronized void deleteOldest(int count) {
        // The count is bound into the LIMIT: zero deletes nothing, and a negative count sets no
        // limit in SQLite, so it removes every record.
        db.execSQL("DELETE FROM " + TABLE + " WHERE _id IN (SELECT _id FROM " + TABLE + " ORDER BY _id ASC LIMIT ?)",
                new Object[]{count});
    }

    public synchronized void clear() {
        // Removes every record, whether or not it has been uploaded.
        db.delete(TABLE, null, null);
    }
}
