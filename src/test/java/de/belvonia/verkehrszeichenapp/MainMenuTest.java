/*
 * Checks the main menu. When the alert flag is set, it shows the don't-play-while-driving dialog
 * once. Each button shows its section's count and starts that section's list, and the menu item
 * starts the imprint. The start() helper builds the activity and idles the main looper, so posted
 * work such as the dialog has run before any assertion. Counts come from the test database opened
 * before each test.
 */
package de.belvonia.verkehrszeichenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.belvonia.verkehrszeichenapp.countries.CountryListActivity_;
import de.belvonia.verkehrszeichenapp.hazmat.HazmatListActivity_;
import de.belvonia.verkehrszeichenapp.licenseplate.LicenseplateMainActivity_;
import de.belvonia.verkehrszeichenapp.roadsigns.RoadsignsListActivity_;

/** The main menu with its disclaimer, counts, sections and imprint. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Before
	public void setUp() {
		TestDatabase.open();
		// The flag is set so the first start shows the disclaimer; the second test relies on
		// Continue clearing it.
		VerkehrszeichenApp.showAlert(true);
	}

	private MainActivity_ start() {
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		// Runs whatever the activity posted to the main looper, so dialogs and views are settled
		// before the caller inspects them.
		ShadowLooper.idleMainLooper();
		return main;
	}

	private static String count(MainActivity_ main, int button) {
		// Each menu button has its own numberOfSigns view, so the lookup goes through the button
		// first to get that button's count.
		return ((TextView) main.findViewById(button).findViewById(R.id.numberOfSigns)).getText().toString();
	}

	private static String nextStarted(MainActivity_ main) {
		// getNextStartedActivity removes the intent it returns, so each call yields only what was
		// started since the previous call.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsCountsAndOpensEachSection() {
		MainActivity_ main = start();
		// The disclaimer is dismissed first so the later clicks reach the menu.
		ShadowDialog.getLatestDialog().findViewById(R.id.continueButton).performClick();

		assertEquals("21", count(main, R.id.mainButtonVerkehrszeichen));
		assertEquals("hazmat: the sum of the category counts 6 + 3 + 2 + 1", "12", count(main, R.id.mainButtonGefahr));
		assertEquals("13", count(main, R.id.mainButtonKFZ));
		assertEquals("5", count(main, R.id.mainButtonLaender));
		// The game button stays hidden in this menu.
		assertEquals(View.GONE, main.findViewById(R.id.mainButtonGame).getVisibility());

		main.findViewById(R.id.mainButtonVerkehrszeichen).performClick();
		assertEquals(RoadsignsListActivity_.class.getName(), nextStarted(main));
		main.findViewById(R.id.mainButtonGefahr).performClick();
		assertEquals(HazmatListActivity_.class.getName(), nextStarted(main));
		main.findViewById(R.id.mainButtonKFZ).performClick();
		assertEquals(LicenseplateMainActivity_.class.getName(), nextStarted(main));
		main.findViewById(R.id.mainButtonLaender).performClick();
		assertEquals(CountryListActivity_.class.getName(), nextStarted(main));
		assertTrue(shadowOf(main).clickMenuItem(R.id.menu_imprint));
		assertEquals(ImprintActivity_.class.getName(), nextStarted(main));
	}

	@Test
	public void disclaimerShowsOnceAndCancelClosesTheScreen() {
		MainActivity_ main = start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DontPlayWhileDriveDialog && dialog.isShowing());
		dialog.findViewById(R.id.continueButton).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		// Reset clears the recorded dialog, so a null afterwards proves the second start opened
		// none.
		ShadowDialog.reset();
		start();
		assertNull("no disclaimer on the second start", ShadowDialog.getLatestDialog());

		// Setting the flag again brings the dialog back on the next start.
		VerkehrszeichenApp.showAlert(true);
		main = start();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
		// Idling lets any finish work posted by Cancel run before isFinishing is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}
}
