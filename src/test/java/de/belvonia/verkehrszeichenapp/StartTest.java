/*
 * Checks the app's first start. GreenDaoHelper.initDatabase runs the bundled SQL script only when
 * the version stored under database_codeversion in the default shared preferences is older than
 * the script's. The splash screen fills the database and then starts the main menu. setUp only
 * resets the helper's caches, so each test opens the database itself. The splash test polls for
 * the next started activity, because the splash opens it only after a wait.
 */
package de.belvonia.verkehrszeichenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import de.belvonia.verkehrszeichenapp.data.DBRoadsign;
import de.belvonia.verkehrszeichenapp.data.dao.DaoMaster;
import de.belvonia.verkehrszeichenapp.helper.GreenDaoHelper;

/** The splash screen fills the database from the bundled script and opens the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		// Only the caches are reset: the first test opens the database itself, the second leaves
		// opening to the splash.
		TestDatabase.reset();
	}

	@Test
	public void scriptRunsOnlyWhenItsVersionIsNewerThanTheStoredOne() {
		Context app = TestDatabase.open();
		SQLiteDatabase db = GreenDaoHelper.getDaoSession(app, "roadsign.db").getDatabase();
		// Dropping and recreating the tables empties them while leaving the stored version as
		// open() wrote it.
		DaoMaster.dropAllTables(db, true);
		DaoMaster.createAllTables(db, false);
		GreenDaoHelper.initDatabase(app, "roadsign.db");
		assertEquals("stored version 1 is not older than the script's", 0, new DBRoadsign(app).getRoadsignCount());

		// Writing 0 makes the stored version older than the script's, so the next initDatabase
		// runs the script and inserts 21 road signs.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("database_codeversion", 0).commit();
		GreenDaoHelper.initDatabase(app, "roadsign.db");
		assertEquals(21, new DBRoadsign(app).getRoadsignCount());

		// The rows are there now, so the script's inserts fail: no version is stored, it runs again.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("database_codeversion", 0).commit();
		GreenDaoHelper.initDatabase(app, "roadsign.db");
		// The -1 default would show a missing key; reading 0 proves the value written above was
		// kept.
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("database_codeversion", -1));
		assertEquals(21, new DBRoadsign(app).getRoadsignCount());
	}

	@Test
	public void splashFillsDatabaseAndOpensMainMenu() throws Exception {
		assertNotNull("fonts loaded by the application", VerkehrszeichenApp.fontSansItalic);
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = null;
		// Up to 200 polls of 100 ms give the splash at most 20 seconds to start the next screen.
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull("splash starts the next screen", next);
		assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals(21, new DBRoadsign(RuntimeEnvironment.getApplication()).getRoadsignCount());

		// Back or Home during the pause leaves the app; the splash then opens nothing.
		Robolectric.buildActivity(SplashActivity.class).setup().pause();
		// 6.5 seconds are given for the paused splash's wait to run out; it still must not have
		// started anything.
		Thread.sleep(6500);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		VerkehrszeichenApp.showAlert(false);
		// Built from the intent the splash started; with the alert off no disclaimer covers the
		// menu.
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
		ShadowLooper.idleMainLooper();
		StringBuilder menu = new StringBuilder("Main menu: " + main.getSupportActionBar().getTitle());
		for (int id : new int[] { R.id.mainButtonVerkehrszeichen, R.id.mainButtonGefahr, R.id.mainButtonKFZ,
				R.id.mainButtonLaender }) {
			TextView label = (TextView) main.findViewById(id).findViewById(R.id.MainMenuWidgetLabel);
			TextView count = (TextView) main.findViewById(id).findViewById(R.id.numberOfSigns);
			menu.append("\n  ").append(label.getText()).append(": ").append(count.getText());
		}
		// Prints the menu title, labels and counts for reading; no assertion depends on this
		// output.
		System.out.println(menu);
	}
}
