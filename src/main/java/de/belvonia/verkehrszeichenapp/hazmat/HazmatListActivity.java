/*
 * Lists every hazmat category as a tappable button. After AndroidAnnotations binds the root
 * layout, setDefaults loads all categories through DBHazmatCategory and appends one
 * CategoryButtonWidget per category, in the order the list returns them. Each button carries its
 * category id as its tag. A tap starts HazmatDetailActivity through the generated
 * HazmatDetailActivity_ builder, with that id as the categoryId extra.
 */
package de.belvonia.verkehrszeichenapp.hazmat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.ViewById;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.data.DBHazmatCategory;
import de.belvonia.verkehrszeichenapp.data.models.HazmatCategory;
import de.belvonia.verkehrszeichenapp.widget.CategoryButtonWidget;

import java.util.Iterator;
import java.util.List;

@EActivity(R.layout.activity_hazmats_list)
public class HazmatListActivity extends SherlockActivity {
	protected static final String TAG = HazmatListActivity.class
			.getSimpleName();

	@ViewById(R.id.rootLayout)
	protected LinearLayout _rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar ab = this.getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle(R.string.title_activity_hazmat);
	}

	@AfterViews
	public void setDefaults() {
		// This has to run after injection, because createCategoryView adds to _rootLayout.
		createScrollViews();
	}

	/**
	 * ActionBar-buttons Home
	 */
	@OptionsItem
	protected void homeSelected() {
		Log.d(TAG, "onOptionsHomeSelected");
		NavUtils.navigateUpFromSameTask(this);
	}

	/**
	 * create scrollable views from the list of hazmat categories
	 */
	private void createScrollViews() {

		DBHazmatCategory dbHelper = new DBHazmatCategory(this);
		List<HazmatCategory> list = dbHelper.loadAllHazmatCategories();

		Iterator<HazmatCategory> iter = list.iterator();
		while (iter.hasNext()) {
			HazmatCategory item = iter.next();
			createCategoryView(item);
		}
	}

	/**
	 * Creates the UI for one category
	 */
	private void createCategoryView(HazmatCategory item) {
		CategoryButtonWidget v = new CategoryButtonWidget(this);
		// The click listener casts this tag back to Long, so it depends on the id being stored
		// here as a long value.
		v.setTag(item.getId());
		v.setTitle(item.getName());

		v.button_area.setBackgroundResource(R.drawable.orange_white_bg);

		// The image name is built from the id, so id 3 looks up hazmatcategory_3; a missing
		// drawable yields resource id 0.
		v.setImageResource(getResources().getIdentifier(
				"hazmatcategory_" + item.getId(), "drawable",
				"de.belvonia.verkehrszeichenapp"));

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inside this listener, v is the tapped widget and shadows the outer v, so the tag
				// read below belongs to the category that was tapped.
				Intent intent = HazmatDetailActivity_.intent(
						HazmatListActivity.this).get();
				if (intent != null) {
					intent.putExtra("categoryId", (Long) v.getTag());
					startActivity(intent);
				}
			}
		});
		// Views are appended one after another, so the screen order follows the order from
		// loadAllHazmatCategories.
		_rootLayout.addView(v);
	}

}
