/*
 * Pages a category's roadsigns in groups of 12. The constructor counts the category's signs once,
 * getCount turns that count into a number of pages, and getItem builds a RoadsignsPagelistPage for
 * one page's slice.
 */
package de.belvonia.verkehrszeichenapp.roadsigns;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import de.belvonia.verkehrszeichenapp.data.DBRoadsign;
import de.belvonia.verkehrszeichenapp.data.models.Roadsign;

import java.util.List;

class RoadsignsPagelistAdapter extends FragmentPagerAdapter {
	// The number of roadsigns per page
	static final int IMAGES_PER_PAGE = 12;
	// The roadsign Category Id
	private long mCategoryId = 0;
	private SherlockFragmentActivity mContext = null;
	private long itemCount = 0;
	private List<Roadsign> contentList = null;

	public RoadsignsPagelistAdapter(FragmentManager fm) {
		super(fm);
	}

	public RoadsignsPagelistAdapter(FragmentManager fm, SherlockFragmentActivity context, Long categoryId) {
		this(fm);
		mContext = context;
		mCategoryId = categoryId;
		itemCount = new DBRoadsign(context).getRoadsignCount(categoryId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
	 */
	@Override
	public Fragment getItem(int position) {
		RoadsignsPagelistPage page = null;
		// With no signs no page is built and null is returned; getCount is then 0.
		if (itemCount > 0) {
			// Page p starts at sign p × 12, e.g. page 2 covers positions 24 to 35.
			int fromPosition = position * IMAGES_PER_PAGE;
			page = RoadsignsPagelistPage.newInstance(mCategoryId, position, fromPosition, IMAGES_PER_PAGE);
		}
		return page;
	}

	/**
	 * @return the itemCount
	 */
	public long getItemCount() {
		return itemCount;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// Rounds the page count up: 25 signs give 25 % 12 = 1, so 2 + 1 = 3 pages; 24 signs give
		// exactly 2; 0 signs give 0.
		return (itemCount * 1.0 % IMAGES_PER_PAGE > 0) ? (int) (itemCount * 1.0 / IMAGES_PER_PAGE) + 1 : (int) (itemCount
		        * 1.0 / IMAGES_PER_PAGE);
	}
}
