/*
 * Keeps track of which ActionBar tab is selected across launch and recreation. The index is read
 * from the intent extra "activeTab" or from saved state during onCreate and
 * onRestoreInstanceState. It is applied in onPostCreate, after subclasses have added their tabs in
 * onCreate, and written back in onSaveInstanceState. newTab and the addTab overloads pass straight
 * through to the support ActionBar.
 */
package de.belvonia.android.abs;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;

/*
 * Activity mit der allgemeinen Basis eines Tab Selectors in der ActionBar
 * 
 * Als Ersatz fuer TabWidget mit SherlockFragmentActiviy
 * 
 */
public class ActionBarTabActivity extends FragmentStackActivity {

	private final static String		TAG = ActionBarTabActivity.class.getSimpleName();

	private int _currentTabIndex = 0;
	
	/*
	 * Standard Methoden
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// wurde ein Tab mitgegeben?
		final Bundle extras = this.getIntent().getExtras();	
		
		// getInt returns 0 when the key is absent, so a missing extra selects the first tab; only
		// an explicit -1 leaves the default untouched.
		if(extras != null && extras.getInt("activeTab") != -1) {
			_currentTabIndex = extras.getInt("activeTab");
		}
		
		// Saved state is checked after the extra, so after recreation the saved tab wins over the
		// one in the launching intent.
		if (savedInstanceState != null) {
			_currentTabIndex = savedInstanceState.getInt("activeTab");
		}
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		
		super.onPostCreate(savedInstanceState);
		
		// die Tabs sind jetzt angelegt: den mitgegebenen oder geretteten Tab auswählen
		if (_currentTabIndex < this.getSupportActionBar().getTabCount()) {
			// The bound check skips an index that no longer fits, e.g. index 3 saved earlier when
			// only 2 tabs exist now.
			this.getSupportActionBar().setSelectedNavigationItem(_currentTabIndex);
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		// ActiveTab retten
		outState.putInt("activeTab", this.getSupportActionBar().getSelectedNavigationIndex());
		
		super.onSaveInstanceState(outState);
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
			
		// onRestoreInstanceState runs after onCreate but before onPostCreate, so this value is the
		// one applied to the tabs.
		_currentTabIndex = savedInstanceState.getInt("activeTab", 0);
		
		super.onRestoreInstanceState(savedInstanceState);
	}


	/*
	 * Allgemeine Methoden
	 */
	public ActionBar.Tab newTab () {
		return this.getSupportActionBar().newTab();
	}
	
	public void addTab (ActionBar.Tab tab) {
		this.getSupportActionBar().addTab(tab);
	}
	
	public void addTab (ActionBar.Tab tab, boolean setSelected) {
		this.getSupportActionBar().addTab(tab, setSelected);
	}
	
	public void addTab (ActionBar.Tab tab, int position) {
		this.getSupportActionBar().addTab(tab, position);
	}
	
	public void addTab (ActionBar.Tab tab, int position, boolean setSelected) {
		this.getSupportActionBar().addTab(tab, position, setSelected);
	}
	
}
