/*
 * Feeds a district list with an alphabetical side index. Each search overload asks DBDistrict for
 * districts and hands a non-null result to update. update stores the list and the sort key, then
 * rebuilds the letter index. The sort key picks the field the index uses and the row layout. The
 * SectionIndexer methods answer from indexMap, whose keys come in TreeMap order.
 */
package de.belvonia.verkehrszeichenapp.licenseplate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.VerkehrszeichenApp;
import de.belvonia.verkehrszeichenapp.data.DBDistrict;
import de.belvonia.verkehrszeichenapp.data.models.District;
import de.belvonia.verkehrszeichenapp.helper.DefaultComparators;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class LicenseplateSearchAdapter extends BaseAdapter implements SectionIndexer {
	private static final String TAG = LicenseplateSearchAdapter.class.getSimpleName();
	private Context mContext = null;
	private List<District> contentList = null;
	private Map<Character, Integer> indexMap = null;
	private Set<Character> indexKeys = null;
	private LayoutInflater mInflater = null;
	private String mSearchString = null;
	/**
	 * Decides the comparator used by sort, the field the index reads and the row layout.
	 */
	public enum SORT_KEY {
		SORT_BY_NAME, SORT_BY_ABBR;

		public static final Comparator<District> NameComparator = new Comparator<District>() {

			@Override
			public int compare(District o1, District o2) {
				return (o1.getName().compareToIgnoreCase(o2.getName()));
			}
		};
		public static final Comparator<District> AbbreviationComparator = new Comparator<District>() {
			@Override
			public int compare(District o1, District o2) {
				return (o1.getAbbreviation().compareToIgnoreCase(o2.getAbbreviation()));
			}
		};

		public Comparator<District> getComparator() {
			// Both comparators ignore case, so "ab" and "AB" sort as equal.
			return (this == SORT_BY_NAME) ? NameComparator : AbbreviationComparator;
		}
	}
	/**
	 * The constructor's search replaces it when the database returns a list.
	 */
	private SORT_KEY mSortKey = SORT_KEY.SORT_BY_NAME;

	public LicenseplateSearchAdapter(Context context, boolean sortDefaultSortKeyName) {
		this(context, null, sortDefaultSortKeyName);
	}

	public LicenseplateSearchAdapter(Context context, String searchString, boolean sortDefaultSortKeyName) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Fills contentList at once; if the database returns null, contentList stays null.
		search(searchString, sortDefaultSortKeyName);
	}

	@Override
	public int getViewTypeCount() {
		// One view type per sort key, so the list recycles rows only into the layout of the same
		// type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Depends only on the sort key, so all rows share one type at a time.
		return (mSortKey == SORT_KEY.SORT_BY_NAME) ? 0 : 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int layoutId = R.layout.listitem_district_1;

		// A new row takes layout 0 when sorting by name and layout 1 otherwise; the holder is
		// built once and kept in the tag.
		if (convertView == null) {
			if(getItemViewType(position)==0){
				layoutId = R.layout.listitem_district_0;
			} else {
				layoutId = R.layout.listitem_district_1;
			}
			convertView = mInflater.inflate(layoutId, parent, false);
			holder = new ViewHolder();
			holder.district_name = (TextView) convertView.findViewById(R.id.district_name);
			holder.district_abb = (TextView) convertView.findViewById(R.id.district_abb);
			holder.district_line2 = (TextView) convertView.findViewById(R.id.district_line2);
			holder.district_line3 = (TextView) convertView.findViewById(R.id.district_line3);

			holder.init();

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		District result = contentList.get(position);
		// Recycled rows keep old text and visibility, so the holder is cleared before the new
		// district is written.
		holder.reset();
		// The upper-case %S pads to three characters, left-aligned: "ab" becomes "AB ".
		holder.district_abb.setText(String.format("%-3S", result.getAbbreviation()));
		holder.district_name.setText(result.getName());
		holder.setBelongsTo(result.getDistrictbelongsto());
		holder.setOldName(result.getNameOld());
		return convertView;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public District getItem(int position) {
		return (contentList != null) ? contentList.get(position) : null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		return contentList.size();
	}

	private static class ViewHolder {
		TextView district_name, district_abb, district_line2, district_line3;

		/**
		 * Fonts are set once, when the row is created, not on each bind.
		 */
		public void init() {
			district_abb.setTypeface(VerkehrszeichenApp.fontSans);
			district_name.setTypeface(VerkehrszeichenApp.fontSans);
			district_line2.setTypeface(VerkehrszeichenApp.fontSansItalic);
			district_line3.setTypeface(VerkehrszeichenApp.fontSansItalic);
		}

		public void reset() {
			district_abb.setText("");
			district_name.setText("");
			district_line2.setText("");
			district_line2.setVisibility(View.GONE);
			district_line3.setText("");
			district_line3.setVisibility(View.GONE);
		}

		public void setBelongsTo(String districtbelongsto) {
			if(districtbelongsto!=null){
				district_line2.setText(districtbelongsto);
				district_line2.setVisibility(View.VISIBLE);
			}
		}

		public void setOldName(String nameOld) {
			if(nameOld!=null){
				if(district_line2.getText().length() < 1){
					district_line2.setText("früher: "+nameOld);
					district_line2.setVisibility(View.VISIBLE);
				} else {
					district_line3.setText("früher: "+nameOld);
					district_line3.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void search(boolean sortByName) {
		search(null, sortByName);
	}

	public void search(String searchString, boolean sortByName) {
		mSearchString = searchString;
		List<District> newContent = null;
		// A null search string loads all districts; the flag picks the sort key passed to update.
		if (searchString != null) {
			newContent = new DBDistrict(mContext).loadSimplifiedDistricts(searchString, sortByName);
		} else {
			newContent = new DBDistrict(mContext).loadSimplifiedDistricts(sortByName);
		}
		// A null result keeps the previous list and index unchanged.
		if (newContent != null) {
			update(newContent, sortByName ? SORT_KEY.SORT_BY_NAME : SORT_KEY.SORT_BY_ABBR);
		}
	}

	public void search(@NonNull String query) {
		search(query, null);
	}

	public void search(@NonNull String query, SORT_KEY sortKey) {
		// Invalidates the list before querying again.
		notifyDataSetInvalidated();
		mSearchString = query;

		// A null key keeps the current sort key; a given key becomes the current one even if the
		// query returns null.
		if (sortKey != null) {
			mSortKey = sortKey;
		} else {
			sortKey = this.mSortKey;
		}

		List<District> newContent = null;
		DBDistrict db = new DBDistrict(mContext);
		// The sort key decides the field searched: name or abbreviation.
		if (sortKey == SORT_KEY.SORT_BY_NAME) {
			newContent = db.loadDistrictsForName(query);
		} else {
			newContent = db.loadDistrictsForAbbreviation(query);
		}
		if (newContent != null) {
			update(newContent, sortKey);
		}
	}

	protected void update(List<District> newData, SORT_KEY sortKey) {
		contentList = newData;
		mSortKey = sortKey;
		// The index must be rebuilt before the change is announced, so the side rail matches the
		// new list.
		buildIndexMap();
		notifyDataSetChanged();
	}

	protected void buildIndexMap() {
		if (indexMap == null) {
			// Created once and reused; keys are ordered by the given comparator.
			indexMap = new TreeMap<Character, Integer>(DefaultComparators.CASE_INSENSITIVE_ORDER);
		}
		if (!indexMap.isEmpty()) {
			indexMap.clear();
		}
		char lastChar = 0;
		for (int i = 0; i < contentList.size(); i++) {
			District item = contentList.get(i);
			// Uses the field of the current sort key, so mSortKey must be set before the index is
			// built.
			char c = Character.toUpperCase(getSortKeyValue(item).charAt(0));
			// Records the index where each run of one initial starts; e.g. names "Aachen",
			// "Ahaus", "Berlin" give A→0 and B→2. A letter that comes back later in the list is
			// overwritten with the later start.
			if (lastChar == 0 || lastChar != c) {
				indexMap.put(c, i);
				lastChar = c;
			}
		}
		Log.d(getClass().getSimpleName(), "buildIndexMap");
	}

	protected String getSortKeyValue(District item) {
		return (mSortKey == SORT_KEY.SORT_BY_NAME) ? item.getName() : item.getAbbreviation();
	}

	public String getSearchString() {
		return mSearchString;
	}

	public void sort(SORT_KEY sortBy) {
		// Sorts contentList in place, then sets the key and rebuilds the index.
		Collections.sort(contentList, sortBy.getComparator());
		mSortKey = sortBy;
		buildIndexMap();

		notifyDataSetChanged();
	}

	// ===============================================================
	// Section Indexer
	// Fill the alphabetical side rail
	@Override
	public Object[] getSections() {
		// Returns the initials as Character objects, in the TreeMap's order.
		return indexMap.keySet().toArray();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.SectionIndexer#getPositionForSection(int)
	 */
	@Override
	public int getPositionForSection(int section) {
		int index = 0;
		Object[] keys = indexMap.keySet().toArray();
		// A section past the end gives position 0.
		if (section < keys.length) {
			char key = (Character) keys[section];
			index = (indexMap.containsKey(key)) ? indexMap.get(key) : 0;
		}
		return index;
	}

	// return the alphabet section of the item, J,K,L, etc
	@Override
	public int getSectionForPosition(int position) {
		District item = contentList.get(position);
		char c = Character.toUpperCase(getSortKeyValue(item).charAt(0));
		return getSectionForChar(c);
	}

	public int getSectionForChar(char c) {
		int index = 0;
		if (indexMap.containsKey(c)) {
    		Set<Character> keys = indexMap.keySet();
    		Object[] keysArr = keys.toArray();

    		// Scans the keys in order, so the section number is the key's place in getSections.
    		for (int i = 0; i < keysArr.length; i++) {
    			if (c == ((Character) keysArr[i]).charValue()) {
    				return i;
    			}
    		}
		}
		// A character not in the index gives section 0.
		return index;
	}
	// ===============================================================

	@Override
	public long getItemId(int position) {
		// Returns the district's id, or -1 when there is no list.
		return (contentList!=null) ? contentList.get(position).getId() : -1;
	}

}
