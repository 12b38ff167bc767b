/*
 * Activity that holds a ViewPager supplied from outside and forwards reading and setting the
 * pager's adapter to it.
 */
package de.belvonia.android;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public class ViewPagerActivity extends Activity {
	
	private ViewPager mViewPager = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}	
	
	
	public ViewPager getViewPager() {
		return mViewPager;
	}
	
	public void setViewPager(ViewPager pager) {
		mViewPager = pager;
	}
	
	/*
	 * Adapter anfordern
	 */
	public PagerAdapter getAdapter() {
		// mViewPager stays null until setViewPager is called, so getAdapter or setAdapter called
		// earlier throws NullPointerException.
		return mViewPager.getAdapter();
	}
	
	/* 
	 * Adapter setzen
	 */
	public void setAdapter(PagerAdapter adapter) {
		mViewPager.setAdapter(adapter);
	}

}
