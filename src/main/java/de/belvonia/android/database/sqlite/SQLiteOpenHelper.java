/*
 * Adds one piece of state to the platform helper: the Context reference given to the constructor.
 * It is stored once after super() and never reassigned, so getContext always returns exactly the
 * reference the caller passed.
 */
package de.belvonia.android.database.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The platform's SQLiteOpenHelper, keeping the context it was created with so subclasses can read
 * their assets and resources through getContext().
 */
public abstract class SQLiteOpenHelper extends android.database.sqlite.SQLiteOpenHelper {

	private final Context _context;

	public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		_context = context;
	}

	public Context getContext() {
		return _context;
	}
}
