/*
 * Supplies DbContext wrappers over two databases: the helper-managed wordbook.db, opened through
 * DBConnection, and a file under external storage opened directly by path. Each open call builds a
 * fresh DbContext, so a caller that closes one does not affect the next open.
 */
package com.tormevex.ebase.history;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tormevex.base.ETApplication;

public class DbSupport {

    public static final String dbName="wordbook.db";
    public static final int dbVersion=1;

	public static final String relativePath = "/security/db/data.db";

    public DBConnection connection;

	public String path;
	
	public DbSupport(){
        this.connection=new DBConnection(ETApplication.getContext());
		this.path=Environment.getExternalStorageDirectory() +
                relativePath;
	}
	
	/**
	 * 打开数据库
	 * @param path
	 * @return
	 */
	@SuppressWarnings("static-access")
	public SQLiteDatabase openDatabase(String path){
		// Opens read-write without the create flag, so the file must already exist.
		return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
	}
	
	/**
	 * 打开数据库
	 * @param path
	 * @return
	 */
	public DbContext openContext(String path){
		DbContext dbContext=new DbContext(openDatabase(path));
		return dbContext;
	}
	
	/**
	 * 打开数据库
	 * @return
	 */
	public DbContext openWritableContext(){
		// The helper reopens the database if an earlier context closed it.
		DbContext dbContext=new DbContext(connection.getWritableDatabase());
		return dbContext;
	}
	
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	public SQLiteDatabase openDefaultDatabase(){
		// Uses the current path, which setPath can change after construction.
		return openDatabase(path);
	}
	
	public DbContext openDefaultContext(){
		DbContext dbContext=new DbContext(openDefaultDatabase());
		return dbContext;
	}

}
