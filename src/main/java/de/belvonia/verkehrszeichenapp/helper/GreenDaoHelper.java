/*
 * Opens the app's SQLite database through greenDAO and fills it from bundled SQL assets.
 * getDaoMaster caches one DaoMaster per pair of context and file name, and newDaoSession builds a
 * fresh session on it. getDaoSession caches one session per file name, opened on the application
 * context. initDatabase compares the version text in the asset database/roadsign.db.sql.version
 * with the version stored in default shared preferences; when the asset is newer, it runs the SQL
 * script and stores the new version. Creating the schema through SchilderDevOpenHelper drops and
 * recreates all tables.
 */
package de.belvonia.verkehrszeichenapp.helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;

import de.belvonia.verkehrszeichenapp.data.dao.DaoMaster;
import de.belvonia.verkehrszeichenapp.data.dao.DaoSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public  class GreenDaoHelper {

	public static final String DB_NAME = "roadsign.db";
	protected static final int DB_VERSION = 1;
	
	/**
	 * Keys compare both the Context and the file name, so two different Context instances for the
	 * same file get separate masters.
	 */
	private static Map<Pair<Context,String>,DaoMaster> daoMasterMap = new HashMap<Pair<Context,String>,DaoMaster>();
	private static Map<String,DaoSession> daoSessionMap = Collections.synchronizedMap(new HashMap<String,DaoSession>());
	
	public static DaoSession newDaoSession(Context ctx, String dbFile) {
		return newDaoSession(ctx, dbFile, null, false);
	}
	
	public static DaoSession newDaoSession(Context ctx, String dbFile, SQLiteDatabase.CursorFactory cursorFactory) {
		return newDaoSession(ctx, dbFile, cursorFactory, false);
	}
	
	public static DaoSession newDaoSession(Context ctx, String dbFile, SQLiteDatabase.CursorFactory cursorFactory, boolean writeable) {
		DaoMaster daoMaster = getDaoMaster(ctx,dbFile,cursorFactory, writeable);
		return daoMaster.newSession();
	}

	public static class SchilderDevOpenHelper extends DaoMaster.DevOpenHelper {
		private final Context mContext;
		
		public SchilderDevOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
			DaoMaster.dropAllTables(db, true);
			DaoMaster.createAllTables(db, false);

			// Stores false under database_complete right after the empty tables are created.
			PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(PREF_DATABASE_COMPLETE, false).commit();
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			super.onUpgrade(db, oldVersion, newVersion);
		}
	}
	
	public static DaoMaster getDaoMaster(Context ctx, String dbFile, SQLiteDatabase.CursorFactory cursorFactory, boolean writeable) {
		Pair<Context, String> keyPair = new Pair<Context, String>(ctx,dbFile);
		if (!daoMasterMap.containsKey(keyPair)) {
			DaoMaster.DevOpenHelper dbHelper = new SchilderDevOpenHelper(ctx, dbFile, cursorFactory);
			// The first call for a key decides the cursor factory and whether the database opens
			// writable; later calls with the same key get the cached master whatever they pass.
			SQLiteDatabase database = writeable ? dbHelper.getWritableDatabase() : dbHelper.getReadableDatabase();
			DaoMaster daoMaster = new DaoMaster(database);
			daoMasterMap.put(keyPair, daoMaster);
		}
		return daoMasterMap.get(keyPair);
	}
	
	public static DaoSession getDaoSession(Context ctx, String dbFile) {
		synchronized (daoSessionMap) {
			if (!daoSessionMap.containsKey(dbFile)) {
				// The session is opened on the application context and keyed by file name only, so
				// every caller asking for the same file shares one session.
				daoSessionMap.put(dbFile, newDaoSession(ctx.getApplicationContext(),dbFile));
			}
			return daoSessionMap.get(dbFile);
		}
	}

	private static final String PREF_DATABASE_CODEVERSION = "database_codeversion";
	private static final String PREF_DATABASE_COMPLETE = "database_complete";
	

	public static void initDatabase (Context ctx, String dbFile) {
		int currentSqlCodeVersion = PreferenceManager.getDefaultSharedPreferences(ctx).getInt(PREF_DATABASE_CODEVERSION,0);
		String sqlscriptName = "roadsign.db.sql";
		int newSqlCodeVersion = 0;
		// If the version asset is missing, the new version stays 0, which is not greater than the
		// stored default of 0, so nothing runs.
		String newSqlCodeVersionTxt = getStringFromResource(ctx, sqlscriptName + ".version");
		if (newSqlCodeVersionTxt != null) {
			newSqlCodeVersion = Integer.parseInt(newSqlCodeVersionTxt);
		}
		
		// For example, a stored version of 3 and an asset version of 4 runs the script, while a
		// stored 4 skips it.
		if (newSqlCodeVersion > currentSqlCodeVersion)
		try {
				newDaoSession(ctx, DB_NAME);
				Pair<Context, String> keyPair = new Pair<Context, String>(ctx,dbFile);
				// The master is looked up under ctx and dbFile, while the line above opens
				// DB_NAME, so the script runs only when these refer to the same context and file.
				DaoMaster daoMaster = daoMasterMap.get(keyPair);
				if (daoMaster != null) {
					String sql = getStringFromResource(ctx, sqlscriptName);
					if (sql != null)  { 
						fillDatabase(sql, daoMaster.getDatabase());
						// The version is saved only after fillDatabase returns normally; a thrown
						// SQL error skips this line and leaves the old version stored.
						PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(PREF_DATABASE_CODEVERSION, newSqlCodeVersion).commit();
					}
				}
		} catch (SQLException e) {
			Log.e("TEST", "Error in initDatabaseSession(), e="+e.getMessage());
			e.printStackTrace();
		} 
	}
	

	private static String getStringFromResource(Context ctx, String dbname) { 
		try { 
			// Get input stream
		    InputStream inputStream = ctx.getResources().getAssets().open("database/" + dbname);
		    // Read in the whole file
		    int size = inputStream.available();
		    byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			// The bytes are decoded with the platform default charset.
			return new String(buffer);
		}
		catch (IOException e) {
		    Log.i("TEST", "DBHelper: file " + dbname + " not found.");
		}
		// null tells callers the asset could not be read, and they then skip their step.
		return null;
	}
	

	/**
	 * Runs one statement per line (LF or CRLF) and skips blank lines. Everything is in one
	 * transaction, committed only if every line succeeds; a failing line is thrown on, so the
	 * caller stores no new version.
	 */
	private static void fillDatabase(String sql, SQLiteDatabase daoDb) throws SQLException {
		if (sql != null && sql.length() > 0) {
			String queries[] = sql.split("\\r?\\n");
			daoDb.beginTransaction();
			try {
				for (String q : queries) {
					if (q!=null && !q.isEmpty()) {
						daoDb.execSQL(q);
					}
				}
				daoDb.setTransactionSuccessful(); 
			} catch (SQLiteException e) {e.printStackTrace(); throw e;}
			finally {
				daoDb.endTransaction();
			}
 		}
	}
}
