/*
 * Drives the licence plate list screen under Robolectric, over the data that TestDatabase.open()
 * loads before the activity is built. setUp keeps the ListView and its LicenseplateSearchAdapter.
 * Every check reads rows, counts and sections straight from that one adapter, so a tab switch or
 * search earlier in a test changes what later assertions see. The helpers flatten adapter state
 * into short strings, so a single assertEquals can compare a whole list.
 */
package de.belvonia.verkehrszeichenapp.licenseplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.belvonia.android.widget.ActionbarSearchView;
import de.belvonia.verkehrszeichenapp.NewMapActivity;
import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.TestDatabase;

/** The licence plate list with its two sort tabs, the search field and fast-scroll sections. */
@RunWith(RobolectricTestRunner.class)
public class LicenseplateListTest {

	private NewLicenseplateListActivity_ activity;
	private ListView list;
	private LicenseplateSearchAdapter adapter;

	@Before
	public void setUp() {
		TestDatabase.open();
		activity = Robolectric.buildActivity(NewLicenseplateListActivity_.class).setup().get();
		list = activity.getListView();
		adapter = (LicenseplateSearchAdapter) list.getAdapter();
	}

	@Test
	public void tabsSortSearchFiltersAndTapOpensMap() {
		ActionbarSearchView search = find(activity.getWindow().getDecorView());
		ActionBar bar = activity.getSupportActionBar();
		assertEquals(2, bar.getTabCount());
		// All 13 districts are listed while the query is empty.
		assertEquals(13, adapter.getCount());
		assertRow(0, R.id.district_name, "Aachen", "Städteregion Aachen");
		assertEquals(activity.getString(R.string.searchview_hint_city), search.getQueryTextView().getHint());

		bar.selectTab(bar.getTabAt(1));
		assertRow(0, R.id.district_abb, "AC ", "Städteregion Aachen");
		assertEquals(activity.getString(R.string.searchview_hint_code), search.getQueryTextView().getHint());

		// Typing filters at once. Matching ignores case and finds the letter anywhere in the text:
		// on the name tab, Euskirchen matches "k".
		search.getQueryTextView().setText("k");
		assertEquals("K, KH", names(true));
		bar.selectTab(bar.getTabAt(0));
		assertEquals("the query stays on a tab switch", "Bad Kreuznach, Euskirchen, Köln", names(false));

		// Position 2 of the filtered name list is Köln. The click listener still runs with a null
		// view and starts NewMapActivity with that district's title, coordinates and KML outline.
		list.performItemClick(null, 2, adapter.getItemId(2));
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("Köln ", map.getStringExtra("title"));
		assertEquals(50.94f, map.getFloatExtra("lat", 0), 1e-4);
		assertTrue(map.getStringExtra("kml").contains("<MultiGeometry>"));
		assertFalse(map.getBooleanExtra("sourceIsCountryActivity", true));
	}

	@Test
	public void sectionsMarkWhereEachFirstLetterBegins() {
		assertEquals("[A, B, D, E, H, K, M, N, S]", Arrays.toString(adapter.getSections()));
		assertEquals("A0 B2 D5 E7 H8 K9 M10 N11 S12", sectionStarts());
		// A position belongs to the last section that starts at or before it: B starts at 2 and D
		// at 5, so Bonn at 4 is in section 1.
		assertEquals(1, adapter.getSectionForPosition(4)); // Bonn
		assertEquals(2, adapter.getSectionForPosition(6)); // Düsseldorf
		assertEquals(8, adapter.getSectionForPosition(12));
		// Index 9 is one past the last of the nine sections (0 to 8), and the adapter answers 0.
		assertEquals(0, adapter.getPositionForSection(9));

		// Sorting by plate reorders the rows and rebuilds the sections, so D now starts at 4.
		adapter.search("", LicenseplateSearchAdapter.SORT_KEY.SORT_BY_ABBR);
		assertEquals("A0 B2 D4 E6 H7 K8 M10 N11 S12", sectionStarts());
		// The one-argument search keeps the plate sort chosen just before it, and the sections are
		// rebuilt from the filtered rows only.
		adapter.search("u");
		assertEquals("A0 E1", sectionStarts()); // AUR, EU
		assertEquals(1, adapter.getSectionForPosition(1));
	}

	/**
	 * Also checks the round trip: the section of a section's first row must be that section.
	 */
	private String sectionStarts() {
		StringBuilder s = new StringBuilder();
		Object[] sections = adapter.getSections();
		for (int i = 0; i < sections.length; i++) {
			s.append(i > 0 ? " " : "").append(sections[i]).append(adapter.getPositionForSection(i));
			assertEquals(i, adapter.getSectionForPosition(adapter.getPositionForSection(i)));
		}
		return s.toString();
	}

	/** The row layout of the tab: its first column is the name (by town) or the plate (by plate). */
	private void assertRow(int position, int firstColumnId, String first, String line2) {
		// A null convertView makes the adapter inflate a fresh row, so the row checked is the one
		// it builds for the current tab.
		View row = adapter.getView(position, null, list);
		View firstColumn = ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0);
		assertEquals(firstColumnId, firstColumn.getId());
		assertEquals(first, ((TextView) firstColumn).getText().toString());
		assertEquals(line2, ((TextView) row.findViewById(R.id.district_line2)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.district_line3).getVisibility());
	}

	private String names(boolean plates) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			s.append(i > 0 ? ", " : "").append(plates ? adapter.getItem(i).getAbbreviation() : adapter.getItem(i).getName());
		}
		return s.toString();
	}

	/**
	 * Searches the view tree depth-first and returns the first ActionbarSearchView, or null if
	 * there is none. The loop condition tests instanceof before the cast, so a plain View ends the
	 * loop at once.
	 */
	private static ActionbarSearchView find(View view) {
		if (view instanceof ActionbarSearchView) {
			return (ActionbarSearchView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ActionbarSearchView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
