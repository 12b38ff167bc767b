/*
 * Supplies the detail pager with one RoadsignsDetailFragment per roadsign of a category, loading
 * the category's list once in the constructor. The list order defines the page positions, and the
 * id lookup lets the detail activity open at a chosen sign.
 */
package de.belvonia.verkehrszeichenapp.roadsigns;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import de.belvonia.verkehrszeichenapp.data.DBRoadsign;
import de.belvonia.verkehrszeichenapp.data.models.Roadsign;

import java.util.List;

public class RoadsignsDetailPagerAdapter extends FragmentPagerAdapter {
	/**
	 * logger
	 */
	protected static final String TAG = RoadsignsDetailPagerAdapter.class.getSimpleName();

	final static int NUM_ITEMS = 10;

	private long mCategoryId = 0;

	private List<Roadsign> mRoadsigns = null;

	public RoadsignsDetailPagerAdapter(FragmentManager fm, SherlockFragmentActivity context, Long categoryId) {
		super(fm);
		mRoadsigns = new DBRoadsign(context).loadRoadsigns(categoryId);
	}

	public Fragment getItem(int position) {
		// Each fragment gets its index and the list size for its position line.
		return RoadsignsDetailFragment.newInstance(mRoadsigns.get(position), position, mRoadsigns.size());
	}

	@Override
	public int getItemPosition(Object object) {
		for (int i = 0; i < mRoadsigns.size() - 1; i++) {
			Roadsign rs = mRoadsigns.get(i);
			if (rs.equals(object)) {
				return i ;
			}
		}

		// Without a match, ViewPager is told the page keeps its position.
		return POSITION_UNCHANGED;
	}

	/**
	 * Scans linearly by database id and returns -1 when the sign is not in this category.
	 */
	public int getItemPosition(long id) {
		for (int i = 0; i < mRoadsigns.size(); i++) {
			Roadsign rs = mRoadsigns.get(i);
			if (rs.getId() == id) {
				return i;
			}
		}
		return -1;
	}

	public int getCount() {
		return mRoadsigns.size();
	}
}
