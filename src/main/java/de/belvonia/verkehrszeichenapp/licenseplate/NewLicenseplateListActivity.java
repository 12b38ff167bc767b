/*
 * Lists districts with a search box in the action bar and two tabs that choose whether the adapter
 * sorts and searches by city name or by plate abbreviation. Typed text goes straight to the shared
 * LicenseplateSearchAdapter. Selecting a tab re-runs the current search string with that tab's
 * sort key. Tapping a row reloads the full district and opens the map centred on it. mAdapter is
 * created in setDefaults and mMenuItemSearch in onCreateOptionsMenu, and the tab and search
 * callbacks depend on both.
 */
package de.belvonia.verkehrszeichenapp.licenseplate;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.OptionsMenu;

import de.belvonia.android.widget.ActionbarSearchView;
import de.belvonia.android.widget.SearchView;
import de.belvonia.verkehrszeichenapp.NewMapActivity;
import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.data.DBDistrict;
import de.belvonia.verkehrszeichenapp.data.models.District;

@EActivity(R.layout.activity_licenseplate_list)
@OptionsMenu(R.menu.activity_licenseplate_list)
public class NewLicenseplateListActivity extends SherlockListActivity implements SearchView.OnQueryTextListener,
ActionBar.TabListener {
	private static final String TAG = NewLicenseplateListActivity.class.getSimpleName();
	/**
	 * Set in onCreateOptionsMenu and null until the menu exists, so code that can run earlier must
	 * check it.
	 */
	private MenuItem mMenuItemSearch = null;
	/**
	 * Shared by the list, the search callbacks and the tab callback; created in setDefaults.
	 */
	private LicenseplateSearchAdapter mAdapter = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adding the first tab selects it and fires onTabSelected, which calls mAdapter, so the
		// adapter from setDefaults must exist by the time the tabs are added.
		setContentView(R.layout.activity_licenseplate_list);

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Each tab's tag carries the sort key that onTabSelected hands to the adapter: the city
		// tab sorts by name and the plate tab by abbreviation.
		final ActionBar.Tab cityTab = actionBar.newTab()
				.setText(R.string.city)
				.setTag(LicenseplateSearchAdapter.SORT_KEY.SORT_BY_NAME)
				.setTabListener(this);
		final ActionBar.Tab plateTab = actionBar.newTab()
				.setText(R.string.licenseplate)
				.setTag(LicenseplateSearchAdapter.SORT_KEY.SORT_BY_ABBR)
				.setTabListener(this);
		actionBar.addTab(cityTab);
		actionBar.addTab(plateTab);
	}

	/**
	 * Sets up the list adapter and the item click handling.
	 */
	@AfterViews
	public void setDefaults() {
		mAdapter = new LicenseplateSearchAdapter(this, true);
		setListAdapter(mAdapter);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// load in the district to make sure we have the kml layer.
				District sD = mAdapter.getItem(position);
				// The row item only supplies the id; the reloaded district d provides the
				// coordinates, name and KML layer sent to the map.
				District d = new DBDistrict(NewLicenseplateListActivity.this).loadDistrict(sD.getId(), true);
				Intent intent = null;
				intent = new Intent(NewLicenseplateListActivity.this.getApplicationContext(), NewMapActivity.class);
				// The map opens at zoom level 9 on the district's coordinates, with the district's
				// KML layer to draw.
				intent.putExtra("zoom", 9);
				intent.putExtra("lat", d.getLat());
				intent.putExtra("lon", d.getLon());
				intent.putExtra("title", d.getName()+" ");
				intent.putExtra("sourceIsCountryActivity", false);
				intent.putExtra("kml", d.getKmlLayer());
				if (intent!= null) {
					startActivity(intent);
				}
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept in a field so the tab and search callbacks can reach the search view later; the
		// hint starts with the city text because the city tab is added first.
		mMenuItemSearch = menu.findItem(R.id.menu_search);
		ActionbarSearchView searchView = null;
		searchView = (ActionbarSearchView) mMenuItemSearch.getActionView();
		searchView.setHint(R.string.searchview_hint_city);
		searchView.setOnQueryTextListener(this);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, not only search, moves focus to the search view before the default
		// handling runs.
		ActionbarSearchView searchView = (ActionbarSearchView) mMenuItemSearch.getActionView();
		searchView.requestFocus();
		return super.onOptionsItemSelected(item);
	}

	@OptionsItem
	protected void homeSelected() {
		Log.d(TAG, "onOptionsHomeSelected");
		NavUtils.navigateUpFromSameTask(this);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submitting only collapses the search view, since the list was already filtered as the
		// text changed.
		mMenuItemSearch.collapseActionView();
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Filters on each keystroke, using the sort key the adapter already holds.
		mAdapter.search(newText);
		return true;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		Log.d("TabListener", "onTabSelected");
		LicenseplateSearchAdapter.SORT_KEY sortKey = (LicenseplateSearchAdapter.SORT_KEY) tab.getTag();
		// The first tab can be selected before the options menu is created, so the hint is only
		// updated once the menu item exists.
		if (mMenuItemSearch != null) {
			ActionbarSearchView searchView = (ActionbarSearchView) mMenuItemSearch.getActionView();
			searchView.setHint((sortKey == LicenseplateSearchAdapter.SORT_KEY.SORT_BY_NAME) ? R.string.searchview_hint_city : R.string.searchview_hint_code);
		}
		// Keeps the typed text and re-runs it under the new sort key; for example, "Ber" searched
		// by name becomes "Ber" searched by abbreviation.
		String s = mAdapter.getSearchString();
		mAdapter.search(s, sortKey);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		Log.d("TabListener", "onTabUnselected");

	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		Log.d("TabListener", "onTabReselected");
	}

	private void hideKeyboard() {
		// The window token comes from the focused view, so when nothing has focus there is no
		// window to hide the keyboard from.
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}

	}
}
