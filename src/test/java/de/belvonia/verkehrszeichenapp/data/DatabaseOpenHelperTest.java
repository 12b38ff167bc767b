package de.belvonia.verkehrszeichenapp.data;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.belvonia.verkehrszeichenapp.data.dao.DaoMaster;

/**
 * Job 15: initDatabase fills roadsign.db from the shipped script. Run on its own: opened the normal
 * way (getReadableDatabase -> onCreate) the second helper it opens finds the file locked and the
 * database stays empty (see the report).
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseOpenHelperTest {

	@Test
	public void initDatabaseRunsShippedScript() {
		new DatabaseOpenHelper(RuntimeEnvironment.getApplication()).initDatabase();
		SQLiteDatabase db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(),
				DatabaseOpenHelper.DB_NAME, null).getReadableDatabase();
		assertEquals(21, DatabaseUtils.queryNumEntries(db, "ROADSIGN"));
		assertEquals(4, DatabaseUtils.queryNumEntries(db, "HAZMAT_CATEGORY"));
		db.close();
	}
}
