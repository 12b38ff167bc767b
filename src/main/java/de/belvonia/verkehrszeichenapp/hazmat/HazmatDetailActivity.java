/*
 * Shows a single hazmat category. AndroidAnnotations injects the views and the categoryId extra.
 * Once the views are bound, setDefaults loads the category through DBHazmatCategory and fills in
 * the title, the image and the HTML description. The image is looked up by a name built from the
 * category id, and the home button navigates up to the parent activity.
 */
package de.belvonia.verkehrszeichenapp.hazmat;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.ViewById;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.VerkehrszeichenApp;
import de.belvonia.verkehrszeichenapp.data.DBHazmatCategory;
import de.belvonia.verkehrszeichenapp.data.models.HazmatCategory;

@EActivity(R.layout.activity_hazmat_detail)
public class HazmatDetailActivity extends SherlockActivity {
	protected static final String TAG = HazmatDetailActivity.class.getSimpleName();

	@ViewById(R.id.title)
	protected TextView title;
	@ViewById(R.id.signImage)
	protected ImageView signImage;
	@ViewById(R.id.description)
	protected TextView description;

	/**
	 * This stays 0 when the intent has no categoryId extra; HazmatListActivity puts the tapped
	 * category's id under this key.
	 */
	@Extra("categoryId")
	protected long categoryId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hazmat_detail);
		ActionBar ab = this.getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);

		ab.setTitle("Gefahrgutzeichen ");
	}

	@AfterViews
	public void setDefaults() {
		title.setTypeface(VerkehrszeichenApp.fontSans);
		description.setTypeface(VerkehrszeichenApp.fontSans);
		// Runs only after view injection, so title, signImage and description are already bound
		// here.
		showHazmatDetail(categoryId);
	}

	private void showHazmatDetail(long categoryId) {
		DBHazmatCategory dbHelper = new DBHazmatCategory(this);
		HazmatCategory hazmatCategory = dbHelper.loadHazmatCategory(categoryId);

		title.setText(hazmatCategory.getName());
		// Replaces the plain sans typeface set in setDefaults with the italic one.
		title.setTypeface(VerkehrszeichenApp.fontSansItalic);
		// The drawable is resolved by name, so category id 7 looks up hazmatcategorydetail_7;
		// getIdentifier returns 0 when no such drawable exists.
		signImage.setImageResource(this.getResources().getIdentifier(
				"hazmatcategorydetail_" + hazmatCategory.getId(), "drawable",
				"de.belvonia.verkehrszeichenapp"));
		// The stored description is HTML, so it is converted to styled text before display.
		description.setText(Html.fromHtml(hazmatCategory.getDescription()));
		description.setTypeface(VerkehrszeichenApp.fontSansItalic);
	}

	/**
	 * HOMEAsUp ActionBar-buttons
	 */

	@OptionsItem
	protected void homeSelected() {
		Log.d(TAG, "onOptionsHomeSelected");
		NavUtils.navigateUpFromSameTask(this);
	}

}
