/*
 * Wraps one SQLiteDatabase handle and runs statements or queries on it, returning rows as string
 * arrays. Every method except execute closes the database when it is done, so after one such call
 * the instance does nothing more until setDatabase supplies an open handle.
 */
package com.tormevex.ebase.history;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DbContext{
	
	public SQLiteDatabase database;

	public DbContext(SQLiteDatabase database) {
		this.database=database;
	}

	/**
	 * 执行
	 * @param sql
	 */
	public void execute(String sql) {
		// A closed handle makes the call a silent no-op.
		if(database.isOpen()){
			database.execSQL(sql);
		}
	}
	
	/**
	 * 执行
	 * @param sql
	 */
	public void executeAndClose(String sql,String[] params) {
		if(database.isOpen()){
			database.execSQL(sql,params);
			database.close();
		}
	}
	
	public SQLiteDatabase getDatabase() {
		return database;
	}

	public List<String[]> queryRows(String sql,String[] params){
		List<String[]> list=new ArrayList<String[]>();
		// A closed handle returns the empty list without querying.
		if(database.isOpen()){
			Cursor cursor = database.rawQuery(sql, params);
			int columnCount = cursor.getColumnCount();
			// Each column is read as text, so numeric columns come back as strings.
			while (cursor.moveToNext()) {
				String[] values=new String[columnCount];
				for (int i = 0; i < columnCount; i++) {
					values[i]=cursor.getString(i);
				}
				list.add(values);
			}
			cursor.close();
			database.close();
		}
		return list;
	}
	
	public String queryFirstString(String sql,String[] params){
		String val="";
		if(database.isOpen()){
			Cursor cursor = database.rawQuery(sql, params);
			// Only the first column of the first row is read; with no rows the initial value is
			// returned.
			while (cursor.moveToNext()) {
				val =cursor.getString(0);
				break;
			}
			cursor.close();
			database.close();
		}
		return val;
	}

	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}

}
