/*
 * Checks the country list. It shows five countries sorted by name, each row with its sign drawable
 * as background. A tap starts NewMapActivity with the title, the position, a flag marking the
 * country list as source, and the KML text only for countries that have one.
 */
package de.belvonia.verkehrszeichenapp.countries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.belvonia.verkehrszeichenapp.NewMapActivity;
import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.TestDatabase;

/** The countries by name with their sign image; a tap opens the map as a country. */
@RunWith(RobolectricTestRunner.class)
public class CountryListTest {

	@Before
	public void setUp() {
		TestDatabase.open();
	}

	@Test
	public void countriesByNameWithSignAndTapOpensMap() {
		CountryListActivity_ activity = Robolectric.buildActivity(CountryListActivity_.class).setup().get();
		ListView list = activity.getListView();
		// Österreich sorts between Niederlande and Schweiz, as if it began with O.
		String[] names = { "Deutschland", "Frankreich", "Niederlande", "Österreich", "Schweiz" };
		int[] signs = { R.drawable.country_d, R.drawable.country_f, R.drawable.country_nl, R.drawable.country_a,
				R.drawable.country_ch };
		assertEquals(names.length, list.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			// Passing null as convertView inflates a fresh row for every position, so all five are
			// checked without scrolling.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.country_name)).getText().toString());
			assertEquals(signs[i], shadowOf(row.findViewById(R.id.countrySign).getBackground()).getCreatedFromResId());
		}

		list.performItemClick(null, 0, 0);
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("Deutschland", map.getStringExtra("title"));
		// The latitude travels as a float extra and is compared with a small tolerance.
		assertEquals(51.16f, map.getFloatExtra("lat", 0), 1e-4);
		assertTrue(map.getBooleanExtra("sourceIsCountryActivity", false));
		// Deutschland has KML, so the extra carries its polygon markup.
		assertTrue(map.getStringExtra("kml").contains("<Polygon>"));

		// Position 1 is Frankreich in the order above; its intent must lack the kml extra
		// entirely.
		list.performItemClick(null, 1, 1);
		map = shadowOf(activity).getNextStartedActivity();
		assertEquals("Frankreich", map.getStringExtra("title"));
		assertFalse("no KML for a country without one", map.hasExtra("kml"));
	}
}
