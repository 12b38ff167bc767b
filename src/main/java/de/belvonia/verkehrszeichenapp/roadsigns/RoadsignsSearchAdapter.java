/*
 * List adapter for road sign search results, with one row per sign showing thumbnail, name with
 * number and, optionally, its category. Every constructor ends in the four-argument one, which
 * runs search at once so the list is filled before first use. search(Long, String) picks one of
 * four DBRoadsign queries depending on which of category and search text are given, replaces the
 * list and notifies the view. getView reuses rows through a ViewHolder.
 */
package de.belvonia.verkehrszeichenapp.roadsigns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.VerkehrszeichenApp;
import de.belvonia.verkehrszeichenapp.data.DBRoadsign;
import de.belvonia.verkehrszeichenapp.data.models.Roadsign;

import java.util.List;

public class RoadsignsSearchAdapter extends BaseAdapter {

	protected static final String TAG = RoadsignsSearchAdapter.class
			.getSimpleName();
	private final int SEARCH_FONT_SIZE = 28;
	private Context mContext = null;
	private List<Roadsign> contentList = null;
	private LayoutInflater mInflater = null;
	private String mSearchString = null;
	/**
	 * Set only in the constructor; search(String) reuses it as the category filter.
	 */
	private Long categoryId = null;
	private boolean showCategory = false;

	public RoadsignsSearchAdapter(Context mContext, String searchString,
			boolean showCategory) {
		this(mContext, null, searchString, showCategory);
	}

	public RoadsignsSearchAdapter(Context mContext, Long categoryId,
			boolean showCategory) {
		this(mContext, categoryId, null, showCategory);
	}

	/**
	 * With no category and no text the first query loads every sign, and category names are shown.
	 */
	public RoadsignsSearchAdapter(Context mContext) {
		this(mContext, null, null, true);
	}

	public RoadsignsSearchAdapter(Context mContext, Long categoryId,
			String searchString, boolean showCategory) {
		super();
		this.mContext = mContext;
		this.showCategory = showCategory;

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.categoryId = categoryId;
		// Runs the first query here, so contentList is set before getCount is first called.
		search(categoryId, searchString);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Views and fonts are looked up once per inflated row and cached in the tag for recycled
		// rows.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.roadsign_searchlist_cell,
					parent, false);

			holder = new ViewHolder();
			holder.roadsign_imgview = (ImageView) convertView
					.findViewById(R.id.roadsign_imgview);
			holder.roadsign_name = (TextView) convertView
					.findViewById(R.id.roadsign_name);
			holder.roadsign_name.setTypeface(VerkehrszeichenApp.fontSans);
			holder.roadsign_category = (TextView) convertView
					.findViewById(R.id.categorieTextView);
			holder.roadsign_category.setTypeface(VerkehrszeichenApp.fontSans);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Roadsign result = contentList.get(position);
		String realId = result.getRealId();
		// realId must not be null here. Name X with realId 123 shows "X (123)"; an empty realId
		// shows "X (ohne Nummer)".
		if(realId.isEmpty()){
			realId = "ohne Nummer";
		}
		holder.roadsign_name.setText(result.getName() + " ("+ realId + ")");
		// showCategory is set only in the constructor, so within one adapter a row's category text
		// is either always filled or always hidden.
		if (showCategory) {
			holder.roadsign_category.setText(result.getRoadsignCategory()
					.getName());
		} else {
			holder.roadsign_category.setVisibility(View.GONE);
		}
		// Thumbnail found by name, e.g. id 17 gives drawable sign_thumb_17.
		holder.roadsign_imgview.setImageResource(mContext.getResources()
				.getIdentifier("sign_thumb_" + result.getId(), "drawable",
						"de.belvonia.verkehrszeichenapp"));

		return convertView;
	}

	private static class ViewHolder {
		ImageView roadsign_imgview;
		TextView roadsign_name;
		TextView roadsign_category;
	}

	@Override
	public long getItemId(int position) {
		return (contentList != null) ? contentList.get(position).getId() : -1;
	}

	@Override
	public Object getItem(int position) {
		return (contentList != null ? contentList.get(position) : null);
	}

	@Override
	public int getCount() {
		return (contentList.size());
	}

	public void search() {
		search(null, null);
	}

	public void search(String searchString) {
		search(categoryId, searchString);
	}

	public void search(Long categoryId) {
		search(categoryId, null);
	}

	/**
	 * Assigns the parameter, not the field, so search(Long) does not change the category that
	 * search(String) uses later.
	 */
	public void search(Long categoryId, String searchString) {

		// Stored even when null, so getSearchString returns the text of the most recent search.
		mSearchString = searchString;

		// A category id of 0 means no category, so 0 and null both search all categories.
		if ((categoryId != null) && (categoryId == 0)) {
			categoryId = null;
		}

		if ((searchString != null) && (categoryId != null)) {
			contentList = new DBRoadsign(mContext).loadRoadsigns(categoryId,
					searchString);
		} else if ((searchString == null) && (categoryId != null)) {
			contentList = new DBRoadsign(mContext).loadRoadsigns(categoryId);
		} else if ((searchString != null) && (categoryId == null)) {
			contentList = new DBRoadsign(mContext)
					.loadAllRoadsigns(searchString);
		} else {
			contentList = new DBRoadsign(mContext).loadAllRoadsigns();
		}
		// Needed so the ListView rereads getCount and rows for the replaced list.
		notifyDataSetChanged();
	}

	public String getSearchString() {
		return (mSearchString);
	}

}
