/*
 * Hosts a ViewPager of road sign pages for one category, with a circle indicator. The category id
 * comes from the intent, or else from the static lastCategoryId left by an earlier instance. It is
 * used to load the category name and to build the page adapter, whose item count is shown as a
 * number. An optional currentRoadSignPosition extra selects the starting page.
 * RoadsignsPagelistPage later calls setCurrentImagePosition when the detail view returns another
 * position.
 */
package de.belvonia.verkehrszeichenapp.roadsigns;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.data.DBRoadsignCategory;
import de.belvonia.verkehrszeichenapp.data.models.RoadsignCategory;

public class RoadsignsPagerlistActivity extends SherlockFragmentActivity {

	/**
	 * Static, so it outlives this activity instance and supplies the category when a later intent
	 * carries no nonzero categoryId.
	 */
	private static long lastCategoryId = 0;
	protected static final String TAG = RoadsignsPagerlistActivity.class
			.getSimpleName();
	private Long mCategoryId = null;
	private RoadsignsPagelistAdapter mAdapter;
	private ViewPager mPager;
	private PageIndicator mIndicator;
	private final String IDKEY = "IDkey";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_roadsignspagelist);

		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);

		TextView numberOfSigns = (TextView) findViewById(R.id.roadsignsPageListNumber);
		TextView pageListLabel = (TextView) findViewById(R.id.roadSignsPageListLabel);

		mPager = (ViewPager) findViewById(R.id.pager);

		// The fallback is applied first so that a category from the intent can override it and
		// then become the new fallback.
		if (lastCategoryId != 0) {
			mCategoryId = lastCategoryId;
		}

		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			// getLong returns 0 for a missing key, so 0 is treated as no category given.
			if (extras.getLong("categoryId") != 0) {
				mCategoryId = extras.getLong("categoryId");
				lastCategoryId = mCategoryId;
			}
		}

		DBRoadsignCategory dbc = new DBRoadsignCategory(this);
		RoadsignCategory roadsignCategory = dbc.loadRoadsignCategory(mCategoryId);
		pageListLabel.setText(roadsignCategory.getName());
		ab.setTitle(roadsignCategory.getName());

		mAdapter = new RoadsignsPagelistAdapter(getSupportFragmentManager(),
				RoadsignsPagerlistActivity.this, mCategoryId);
		
		numberOfSigns.setText(Long.toString(mAdapter.getItemCount()));
		mPager.setAdapter(mAdapter);

		// Bound only after the pager has its adapter, since the indicator draws one circle per
		// page of that adapter.
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);

		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();

			// Position 0 is skipped, but it would map to page 0, where the pager starts anyway.
			if (extras.getInt("currentRoadSignPosition") != 0) {

				// Position des aktuellen Verkehrszeichens
				Integer current_pos = extras
						.getInt("currentRoadSignPosition", 0) + 1;

				// Seitennummer berechnen
				int current_page = (current_pos - 1) / RoadsignsPagelistAdapter.IMAGES_PER_PAGE;
				// Example: extra 11 gives page 0, and extra 12 gives page 1.
				setCurrentImagePosition(current_page);
			}
		}
		
		// Replaces the category name set as title above, so the bar ends up with the fixed list
		// title while the label keeps the name.
		ab.setTitle(R.string.title_activity_roadsigns_list);
	}

	/**
	 * Takes a zero-based page index, not a sign position.
	 */
	public void setCurrentImagePosition(int position) {
		mPager.setCurrentItem(position);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.activity_roadsigns_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result_value = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			break;
		case R.id.menu_list:
			// Opens the search screen limited to this category, with category labels hidden, and
			// finish() removes this pager from the back stack.
			Intent intent = new Intent(this, RoadsignsCategorySearchActivity.class);
			intent.putExtra("categoryId", mCategoryId);
			intent.putExtra("showCategory", false);
			if (intent != null) {
				startActivity(intent);
			}
			finish();
			break;
		default:
			result_value = super.onOptionsItemSelected(item);
		}
		return result_value;
	}

}
