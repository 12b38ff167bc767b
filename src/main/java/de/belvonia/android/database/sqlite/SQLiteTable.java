/*
 * Base for table classes that reach an SQLiteDatabase either given directly or obtained through a
 * helper.
 */
package de.belvonia.android.database.sqlite;

import android.database.sqlite.SQLiteDatabase;

public abstract class SQLiteTable {

	/**
	 * Member Konstanten
	 */
	private final static String 	TAG = SQLiteTable.class.getSimpleName();
	

	/**
	 * Constructor
	 */
	public SQLiteTable(SQLiteOpenHelper helper) {
			
		_dbHelper = helper;

	}
	
	public SQLiteTable(SQLiteDatabase db) {
		
		_db = db;
	}
	
	
	/**
	 * Member Methoden
	 */
	public SQLiteDatabase getDatabase() {
		
		if ((_db == null) && (_dbHelper != null)) {
			// With only a helper, the helper's getReadableDatabase result is fetched on the first
			// call and cached in _db for later calls; with neither set, null is returned.
			_db = _dbHelper.getReadableDatabase();
		}
		
		return _db;
	}
	
	public SQLiteOpenHelper getDatabaseHelper () {
		return _dbHelper;
	}
	
	
	/*
	 * Member Variablen 
	 */
	private SQLiteDatabase 	_db;
	private SQLiteOpenHelper	_dbHelper;
}
