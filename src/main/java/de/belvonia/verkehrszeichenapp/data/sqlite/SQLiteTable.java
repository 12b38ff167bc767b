/*
 * Base for table classes that need a database, given either directly or through a helper that
 * opens it on first use and keeps it.
 */
package de.belvonia.verkehrszeichenapp.data.sqlite;

import android.database.sqlite.SQLiteDatabase;

import de.belvonia.android.database.sqlite.SQLiteOpenHelper;

public abstract class SQLiteTable {
    
    @SuppressWarnings("unused")
    private static final String TAG = SQLiteTable.class.getSimpleName();
    
    private SQLiteOpenHelper _dbHelper = null;
    private SQLiteDatabase _db = null;
    
    public SQLiteTable(SQLiteOpenHelper helper) {
        
        _dbHelper = helper;
        
    }
    
    /**
     * With a database given directly, no helper is kept, so getDatabaseHelper returns null.
     */
    public SQLiteTable(SQLiteDatabase db) {
        
        _db = db;
        
    }
    
    public SQLiteDatabase getDatabase() {
        
        // Open the database lazily through the helper
        if(_db==null && _dbHelper!=null) { _db = _dbHelper.getReadableDatabase(); }
        
        return _db;
        
    }
    
    public SQLiteOpenHelper getDatabaseHelper() {
        
        return _dbHelper;
        
    }
    
}
