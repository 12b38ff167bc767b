/*
 * Lists road signs found by RoadsignsSearchAdapter and lets the user refine the list from a search
 * field in the action bar. Intent extras pick the category, the initial search text and whether
 * category names are shown, and the adapter runs its first query when it is built. The menu
 * expands the search view, fills it with the adapter's current search text and reruns the search
 * on every text change. Tapping a row opens the detail activity for that sign and its own
 * category.
 */
package de.belvonia.verkehrszeichenapp.roadsigns;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import de.belvonia.android.widget.ActionbarSearchView;
import de.belvonia.android.widget.SearchView;
import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.data.models.Roadsign;

public class RoadsignsSearchActivity extends SherlockListActivity {

	protected static final String TAG = RoadsignsSearchActivity.class.getSimpleName();
	/**
	 * Remains null without extras; with extras a missing key reads as 0, which the adapter treats
	 * as all categories.
	 */
	private Long mCategoryId = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_roadsign_search);

		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		
		ab.setTitle(R.string.title_activity_roadsigns_search);
		String searchString = null;
		boolean showCategory = false;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mCategoryId = extras.getLong("categoryId");
			searchString = extras.getString("searchString");
			showCategory = extras.getBoolean("showCategory", false);
		}
		setListAdapter(new RoadsignsSearchAdapter(RoadsignsSearchActivity.this, mCategoryId, searchString, showCategory));
		
		ListView lv = getListView();
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Roadsign roadsign = (Roadsign)getListAdapter().getItem(position);
				// The sign's own category is passed, so the detail view gets the right one even
				// when the search spans all categories.
				Long chosenCategory = roadsign.getCategory_id();
				
				Intent intent = RoadsignsDetailActivity_.intent(RoadsignsSearchActivity.this).get();
				if(intent != null) {
					// id comes from the adapter's getItemId, which is the roadsign id.
					intent.putExtra("roadsignId", id);
					intent.putExtra("categoryId",chosenCategory);
					startActivity(intent);
				}
				
			}
		});
	}

	public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.activity_roadsign_search, menu);
        
        // get the MenuItem through his ID
        MenuItem item = menu.findItem(R.id.menu_search);
        
        // call expandActionView in order to expand the SearchView
        item.expandActionView();
        // The cast holds only if the menu item's action view is an ActionbarSearchView.
        final ActionbarSearchView customSearchView = (ActionbarSearchView) item.getActionView();
        // Fills the field with the search text the adapter was built with, which can be null.
        customSearchView.setQueryText(((RoadsignsSearchAdapter)getListAdapter()).getSearchString());
        customSearchView.requestFocus();
        customSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    			// Submitting only hides the keyboard, because onQueryTextChange has already
    			// updated the list for each keystroke.
    			imm.hideSoftInputFromWindow(customSearchView.getWindowToken(), 0);
    			return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				RoadsignsSearchAdapter searchAdapter = (RoadsignsSearchAdapter)getListAdapter();
				// search(String) keeps the category the adapter was built with.
				searchAdapter.search(newText);
				// Scrolls to the top only when there is a first row to select.
				if (!searchAdapter.isEmpty()) getListView().setSelection(0); // scroll the list up
				return true;
			}
		});
    	return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(TAG, "onOptionsItemSelected");
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Logs the parent activity named in the manifest before navigating up to it.
			Log.e(TAG, "Parent Activity : " + NavUtils.getParentActivityName(this));
			NavUtils.navigateUpFromSameTask(this);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
