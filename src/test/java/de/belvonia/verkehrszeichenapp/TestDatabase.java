/*
 * Gives tests a database opened the way the app opens it on start. reset() closes and forgets the
 * masters and sessions that GreenDaoHelper keeps in static maps. open() calls reset() before
 * initDatabase, so every test works with a new connection to roadsign.db.
 */
package de.belvonia.verkehrszeichenapp;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import de.greenrobot.dao.AbstractDaoMaster;

import de.belvonia.verkehrszeichenapp.helper.GreenDaoHelper;

/**
 * Opens the app's database the way SplashActivity does. GreenDaoHelper caches masters and sessions
 * in static maps, which outlive the application of an earlier test, so they are emptied first.
 */
public final class TestDatabase {

	/**
	 * Only static helpers; no instances.
	 */
	private TestDatabase() {
	}

	public static void reset() {
		try {
			for (String name : new String[] { "daoMasterMap", "daoSessionMap" }) {
				// The cache fields are found by name through reflection; if GreenDaoHelper renames
				// them, reset fails with an AssertionError.
				Field f = GreenDaoHelper.class.getDeclaredField(name);
				f.setAccessible(true);
				Map<?, ?> cache = (Map<?, ?>) f.get(null);
				for (Object dao : cache.values()) {
					// Only master entries have their database closed; session entries are just
					// dropped when the map is cleared.
					if (dao instanceof AbstractDaoMaster) {
						((AbstractDaoMaster) dao).getDatabase().close();
					}
				}
				cache.clear();
			}
		} catch (ReflectiveOperationException e) {
			// Wrapping the reflection failure makes the calling test fail, not crash with a
			// checked exception.
			throw new AssertionError(e);
		}
	}

	public static Context open() {
		reset();
		Context app = RuntimeEnvironment.getApplication();
		GreenDaoHelper.initDatabase(app, "roadsign.db");
		return app;
	}
}
