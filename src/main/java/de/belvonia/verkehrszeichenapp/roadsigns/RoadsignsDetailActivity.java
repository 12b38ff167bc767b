/*
 * Shows every roadsign of one category in a swipeable pager, opened on the sign passed in as an
 * extra. The extras are injected before setDefaults builds the pager. Both up navigation and the
 * back button hand the current page index back to the caller.
 */
package de.belvonia.verkehrszeichenapp.roadsigns;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.OptionsItem;

import de.belvonia.verkehrszeichenapp.R;

/**
 * Shows the roadsigns of a category in a ViewPager, one sign per page.
 *
 * Implements actionbar with up navigation
 */
@EActivity
public class RoadsignsDetailActivity extends SherlockFragmentActivity {

	/**
	 * logger
	 */
	protected static final String TAG = RoadsignsDetailActivity.class.getSimpleName();

	private RoadsignsDetailPagerAdapter _adapter;

	private ViewPager _pager;

	@Extra("roadsignId")
	protected long roadsignId = 0;

	@Extra("categoryId")
	protected long categoryId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// this is the action bar actually
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle(R.string.title_activity_roadsigns_detail);
	}

	@AfterInject
	public void setDefaults() {
		// Runs after extra injection, so categoryId and roadsignId hold the launching values here
		// rather than their 0 defaults.
		_adapter = new RoadsignsDetailPagerAdapter(getSupportFragmentManager(), this, categoryId);
		_pager = new ViewPager(this);
		// The pager is built in code and given an id because FragmentPagerAdapter names its
		// fragments by the container id.
		_pager.setId(R.id.pager);
		_pager.setAdapter(_adapter);
		// If roadsignId is not in the category the lookup returns -1, and ViewPager clamps that to
		// the first page.
		_pager.setCurrentItem(_adapter.getItemPosition(roadsignId));
		setContentView(_pager);
	}

	/**
	 * Navigates up, passing the current pager position and the category.
	 */
	@OptionsItem
	protected void homeSelected() {
		Intent upIntent = NavUtils.getParentActivityIntent(this);
		// The parent receives the index shown now and the category, so it can return to the same
		// place.
		upIntent.putExtra("currentRoadSignPosition", _pager.getCurrentItem());
		upIntent.putExtra("categoryId", categoryId);
		NavUtils.navigateUpTo(this, upIntent);

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.actionbarsherlock.app.SherlockFragmentActivity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		Intent retData = new Intent();
		retData.putExtra("currentRoadSignPosition", _pager.getCurrentItem());
		// The result is set before super, because super finishes the activity and delivers the
		// result.
		setResult(RESULT_OK, retData);
		super.onBackPressed();
	}
}
