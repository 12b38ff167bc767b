/*
 * Robolectric tests that run two copies of SQLiteQuery and SQLiteTable, the library's and the
 * app's, side by side with the same input. queryText compares the SQL text each builder produces.
 * The second test checks three things: tables built on the shared Helper create the database only
 * on the first getDatabase call; they then all share that one database; tables built around an
 * existing database return it and have no helper.
 */
package de.belvonia.android.database.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SQLiteQuery text and SQLiteTable's database, both copies, over the library's helper. */
@RunWith(RobolectricTestRunner.class)
public class SQLiteTest {

	static class Helper extends SQLiteOpenHelper {
		/**
		 * Set by onCreate, so the test can see the moment the helper first created the database.
		 */
		boolean created;

		Helper() {
			super(RuntimeEnvironment.getApplication(), "test.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			created = true;
			db.execSQL("CREATE TABLE a (x, y)");
			db.execSQL("CREATE TABLE b (z)");
			// Three rows in a, two of them equal, and one row in b, so that DISTINCT and WHERE
			// both change the row count.
			db.execSQL("INSERT INTO a VALUES (1, 2), (1, 2), (3, 4)");
			db.execSQL("INSERT INTO b VALUES (5)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static int rows(SQLiteDatabase db, Object query) {
		// Runs toString of any object as SQL, so both query copies fit.
		Cursor c = db.rawQuery(query.toString(), null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void queryText() {
		assertEquals("SELECT * FROM a", new SQLiteQuery().addTable("a").toString());
		assertEquals("SELECT * FROM a", new de.belvonia.verkehrszeichenapp.data.sqlite.SQLiteQuery().addTable("a").toString());

		String full = "SELECT DISTINCT x, y FROM a, b WHERE x=1 AND z=5";
		// Repeated tables and columns appear once, the empty where clause is skipped, and the rest
		// are joined with AND.
		assertEquals(full, new SQLiteQuery().addTable("a").addTable("b").addTable("a").addColumn("x").addColumn("y")
				.addColumn("x").distinct(true).where("x=1").where("").where("z=5").toString());
		assertEquals(full, new de.belvonia.verkehrszeichenapp.data.sqlite.SQLiteQuery().addTable("a").addTable("b")
				.addTable("a").addColumn("x").addColumn("y").addColumn("x").distinct(true).where("x=1").where("")
				.where("z=5").toString());
	}

	@Test
	public void tablesOpenDatabaseLazilyThroughHelper() {
		Helper helper = new Helper();
		SQLiteTable table = new SQLiteTable(helper) {};
		de.belvonia.verkehrszeichenapp.data.sqlite.SQLiteTable appTable =
				new de.belvonia.verkehrszeichenapp.data.sqlite.SQLiteTable(helper) {};
		assertFalse("nothing opened before the first getDatabase", helper.created);

		SQLiteDatabase db = table.getDatabase();
		assertTrue(helper.created);
		assertSame(db, table.getDatabase());
		assertSame(db, appTable.getDatabase());
		// The cross join of a and b has 3 rows, x=1 keeps the two (1,2) rows, and DISTINCT merges
		// them into 1.
		assertEquals(1, rows(db, new SQLiteQuery().addTable("a").addTable("b").distinct(true).where("x=1")));
		// Without distinct all three rows come back, the duplicate included.
		assertEquals(3, rows(appTable.getDatabase(), new SQLiteQuery().addTable("a").addColumn("y")));

		// An in-memory database that has nothing to do with the helper.
		SQLiteDatabase given = SQLiteDatabase.create(null);
		SQLiteTable onDb = new SQLiteTable(given) {};
		assertSame(given, onDb.getDatabase());
		assertNull(onDb.getDatabaseHelper());
		assertSame(given, new de.belvonia.verkehrszeichenapp.data.sqlite.SQLiteTable(given) {}.getDatabase());
		given.close();
		helper.close();
	}
}
