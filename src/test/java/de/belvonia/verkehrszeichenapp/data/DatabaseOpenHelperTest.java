/*
 * Checks that DatabaseOpenHelper fills roadsign.db from the shipped script, either on first
 * opening or through initDatabase. greenDAO's DevOpenHelper then opens the same file and finds
 * those rows. Each database is closed before the next helper opens the file.
 */
package de.belvonia.verkehrszeichenapp.data;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.belvonia.verkehrszeichenapp.data.dao.DaoMaster;

/** The file roadsign.db is filled from the shipped script, on first opening or by initDatabase. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseOpenHelperTest {

	@Test
	public void firstOpeningFillsTheFileThatGreenDaoThenReads() {
		SQLiteDatabase db = new DatabaseOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		// The first getReadableDatabase on a new file runs the script, which holds 21 road signs.
		assertEquals(21, DatabaseUtils.queryNumEntries(db, "ROADSIGN"));
		db.close();
		// Opening the same DB_NAME through DevOpenHelper would drop the tables on a version
		// mismatch; the unchanged count shows it did not.
		db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), DatabaseOpenHelper.DB_NAME, null)
				.getReadableDatabase();
		assertEquals("same version: greenDAO drops no table", 21, DatabaseUtils.queryNumEntries(db, "ROADSIGN"));
		db.close();
	}

	@Test
	public void initDatabaseRunsShippedScript() {
		new DatabaseOpenHelper(RuntimeEnvironment.getApplication()).initDatabase();
		SQLiteDatabase db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(),
				DatabaseOpenHelper.DB_NAME, null).getReadableDatabase();
		assertEquals(21, DatabaseUtils.queryNumEntries(db, "ROADSIGN"));
		// The script also fills the four hazmat categories.
		assertEquals(4, DatabaseUtils.queryNumEntries(db, "HAZMAT_CATEGORY"));
		db.close();
	}
}
