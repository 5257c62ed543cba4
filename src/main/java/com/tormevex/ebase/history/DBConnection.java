/*
 * Opens the app's SQLite database through the platform helper, which creates the favorite_word
 * table when the database file is first made.
 */
package com.tormevex.ebase.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBConnection extends SQLiteOpenHelper{

	public DBConnection(Context context) {
		super(context, DbSupport.dbName, null, DbSupport.dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet.
		db.execSQL("create table favorite_word(id bigint auto_increment,newsId int,saveTime bigint,word varchar(200),content text,primary key(id));");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//版本一直都是1
	}

}
