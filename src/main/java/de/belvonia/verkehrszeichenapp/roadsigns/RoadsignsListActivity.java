/*
 * Shows the roadsign categories as a vertical list of buttons, each with the category's name,
 * image and sign count, built from the database once the layout is inflated. Tapping a button
 * opens the paged sign list for that category, and the search menu item opens the search activity.
 * createScrollView instead builds a titled horizontal row of placeholder sign buttons for a
 * category.
 */
package de.belvonia.verkehrszeichenapp.roadsigns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.OptionsMenu;
import com.googlecode.androidannotations.annotations.ViewById;

import de.belvonia.android.widget.TitledHorizontalScrollView;
import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.data.DBRoadsign;
import de.belvonia.verkehrszeichenapp.data.DBRoadsignCategory;
import de.belvonia.verkehrszeichenapp.data.models.RoadsignCategory;
import de.belvonia.verkehrszeichenapp.widget.CategoryButtonWidget;
import de.belvonia.verkehrszeichenapp.widget.ImageButtonSign;

import java.util.Iterator;
import java.util.List;

@EActivity(R.layout.activity_roadsigns_list)
@OptionsMenu(R.menu.activity_roadsigns_list)
public class RoadsignsListActivity extends SherlockActivity {
	private static final String TAG = RoadsignsListActivity.class.getSimpleName();

	@ViewById(R.id.rootLayout)
	protected LinearLayout mRootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle(R.string.title_activity_roadsigns_list);
	}

	/**
	 * Builds the category views once the layout is available.
	 */
	@AfterViews
	public void setDefaults() {
		createScrollViews();
	}

	@OptionsItem
	protected void homeSelected() {
		Log.d(TAG, "onOptionsHomeSelected");
		// This ID represents the Home or Up button. In the case of this
		// activity, the Up button is shown. Use NavUtils to allow users
		// to navigate up one level in the application structure.
		NavUtils.navigateUpFromSameTask(this);

	}

	@OptionsItem(R.id.menu_search)
	protected void switchToSearchActivity() {
		Intent intent = new Intent(this, RoadsignsSearchActivity.class);
		// Tells the search activity which activity launched it and to show categories.
		intent.putExtra("parent", RoadsignsListActivity.class.getName());
		intent.putExtra("showCategory", true);
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * Create all child views...
	 */
	private void createScrollViews() {
		// Adds one button per category, in the order the database returns them.
		List<RoadsignCategory> list = new DBRoadsignCategory(this).loadAllRoadsignCategories();
		Iterator<RoadsignCategory> iter = list.iterator();
		while (iter.hasNext()) {
			createCategoryView(iter.next());
		}
	}

	private void createCategoryView(RoadsignCategory item) {
		CategoryButtonWidget v = new CategoryButtonWidget(this);
		// The tag holds the category id; the click handler casts it back to Long to read the id.
		v.setTag(item.getId());
		v.setTitle(item.getName());
		// Runs one count query per category to show how many signs it holds.
		v.setAmount("" + new DBRoadsign(this).getRoadsignCount(item.getId()));
		// Finds the image by name, e.g. category 3 gives roadsigncategory_3; getIdentifier gives 0
		// if no such drawable exists.
		v.setImageResource(getResources().getIdentifier("roadsigncategory_" + item.getId(), "drawable",
		        "de.belvonia.verkehrszeichenapp"));

		final Activity activity = this;

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(RoadsignsListActivity.TAG, "onClickItem");
				Intent intent = new Intent(activity, RoadsignsPagerlistActivity.class);
				// The clicked view is the widget itself, so its tag is the category id.
				intent.putExtra("categoryId", (Long) v.getTag());
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
		mRootLayout.addView(v);
	}

	private void createScrollView(RoadsignCategory item, int color) {
		TitledHorizontalScrollView v = new TitledHorizontalScrollView(this);
		v.setTitle(item.getName());
		v.setTitleBackground(color);
		v.setTag(item.getId());
		final Activity activity = this;
		v.setOnItemClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(RoadsignsListActivity.TAG, "onClickItem");
				Intent intent = new Intent(activity, RoadsignsPagerlistActivity.class);
				intent.putExtra(
				        "categoryId",
				        (Long) ((TitledHorizontalScrollView) v.getParent().getParent().getParent().getParent()).getTag());
				if (intent != null) {
					startActivity(intent);
				}
			}
		});

		// Adds ten empty sign buttons of 150 by 150 pixels.
		for (int i = 0; i < 10; i++) {
			ImageButtonSign b = new ImageButtonSign(v.getContext());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(150, 150);
			b.setLayoutParams(params);
			v.addView(b);
		}
		mRootLayout.addView(v);
	}
}
