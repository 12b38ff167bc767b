/*
 * Drives the hazmat section through Robolectric. The main menu's hazmat button starts the category
 * list, and a tap on a category starts its detail screen. Up from the detail starts the list
 * again. Each hop reads the intent the previous activity started and builds the next activity from
 * that same intent, so the extras arrive as they would in the app.
 */
package de.belvonia.verkehrszeichenapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.belvonia.verkehrszeichenapp.hazmat.HazmatDetailActivity_;
import de.belvonia.verkehrszeichenapp.hazmat.HazmatListActivity_;
import de.belvonia.verkehrszeichenapp.widget.CategoryButtonWidget;

/** Hazmat categories from the main menu to the detail and back up; the main menu's hazmat sum. */
@RunWith(RobolectricTestRunner.class)
public class HazmatTest {

	@Before
	public void setUp() {
		// The list and detail screens read their categories from the database; open() first
		// empties the helper's cached sessions, so this test gets its own.
		TestDatabase.open();
		// With the alert off the main menu shows no disclaimer dialog, so its hazmat button can be
		// clicked at once.
		VerkehrszeichenApp.showAlert(false);
	}

	private static int drawableOf(View image) {
		// Images are compared by the resource id their drawable was created from, which
		// Robolectric's shadow records.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	private static Intent next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails unless the started intent targets the expected class; the intent is returned so
		// the caller can build the next activity from it.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void listOpensDetailOfTappedCategory() {
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.mainButtonGefahr).performClick();
		HazmatListActivity_ list = Robolectric.buildActivity(HazmatListActivity_.class,
				next(main, HazmatListActivity_.class)).setup().get();

		LinearLayout root = (LinearLayout) list.findViewById(R.id.rootLayout);
		// The root layout holds one CategoryButtonWidget per category, four in the test data, in
		// list order.
		assertEquals(4, root.getChildCount());
		for (int i = 0; i < 4; i++) {
			CategoryButtonWidget button = (CategoryButtonWidget) root.getChildAt(i);
			assertEquals(R.drawable.orange_white_bg, shadowOf(button.button_area.getBackground()).getCreatedFromResId());
			// Drawables are named from 1, so index i expects hazmatcategory_(i+1); index 0 maps to
			// hazmatcategory_1 and index 3 to hazmatcategory_4.
			assertEquals(list.getResources().getIdentifier("hazmatcategory_" + (i + 1), "drawable", list.getPackageName()),
					drawableOf(button.findViewById(R.id.signImage)));
		}
		CategoryButtonWidget third = (CategoryButtonWidget) root.getChildAt(2);
		assertEquals("Entzündbare flüssige Stoffe", third.getTitle().toString());

		// The third category (index 2) must open a detail whose image is hazmatcategorydetail_3,
		// matching the same 1-based numbering.
		third.performClick();
		HazmatDetailActivity_ detail = Robolectric.buildActivity(HazmatDetailActivity_.class,
				next(list, HazmatDetailActivity_.class)).setup().get();
		assertEquals("Entzündbare flüssige Stoffe", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals(R.drawable.hazmatcategorydetail_3, drawableOf(detail.findViewById(R.id.signImage)));
		// trim() drops surrounding whitespace, so only the visible description text is compared.
		assertEquals("Klasse 3\nFlüssigkeiten mit einem Flammpunkt bis 60 °C.",
				((TextView) detail.findViewById(R.id.description)).getText().toString().trim());

		// Up must start the list again; next() checks only the target class.
		shadowOf(detail).clickMenuItem(android.R.id.home);
		next(detail, HazmatListActivity_.class);
	}
}
