/*
 * Robolectric tests of the library's base activities used the way an app uses them. Pager wires a
 * ViewPager into ViewPagerActivity, Tabs adds tabs to an ActionBarTabActivity, and
 * FragmentStackActivity is used unchanged. Fragment transactions commit later, so each stack step
 * idles the main looper before checking isAdded or the back stack count. The tab test takes the
 * selected tab from the activeTab intent extra. It then checks that saved state stored under the
 * same key overrides that extra when the activity is rebuilt.
 */
package de.belvonia.android.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import de.belvonia.android.ViewPagerActivity;

/**
 * The base activities as a caller subclasses them. The subclasses are not in the manifest;
 * Robolectric builds them anyway with the application's (ActionBarSherlock) theme.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	public static class Pager extends ViewPagerActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			ViewPager pager = new ViewPager(this);
			setContentView(pager);
			// The pager goes on screen first and is then handed to the activity. The first test
			// finds it again as the content view's first child.
			setViewPager(pager);
		}
	}

	public static class Tabs extends ActionBarTabActivity implements ActionBar.TabListener {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			addTab(newTab().setText("a").setTabListener(this));
			addTab(newTab().setText("c").setTabListener(this));
			// Inserting at index 1 puts b between a and c, so the tab order is a, b, c.
			addTab(newTab().setText("b").setTabListener(this), 1);
		}

		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {}
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}
	}

	@Test
	public void viewPagerActivityHandsAdapterToItsPager() {
		Pager activity = Robolectric.buildActivity(Pager.class).setup().get();
		android.support.v4.view.PagerAdapter adapter = new android.support.v4.view.PagerAdapter() {
			@Override
			public int getCount() { return 3; }
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(container.getContext());
				container.addView(page);
				return page;
			}
			@Override
			public boolean isViewFromObject(View view, Object object) { return view == object; }
		};
		activity.setAdapter(adapter);
		assertSame(adapter, activity.getAdapter());
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertSame("the pager on screen shows it", adapter, ((ViewPager) content.getChildAt(0)).getAdapter());
	}

	@Test
	public void fragmentStackAddReplaceBackAndClear() {
		FragmentStackActivity activity = Robolectric.buildActivity(FragmentStackActivity.class).setup().get();
		Fragment a = new Fragment(), b = new Fragment(), c = new Fragment();
		activity.addFragmentOnStack(a);
		ShadowLooper.idleMainLooper();
		assertTrue(a.isAdded());
		// Both the add and the replace go on the back stack, so a is removed and two entries
		// remain.
		activity.replaceFragmentOnStack(b);
		ShadowLooper.idleMainLooper();
		assertFalse("replace removes a", a.isAdded());
		assertTrue(b.isAdded());
		assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());

		// Back pops the latest entry, the replace, which undoes it.
		activity.onBackPressed();
		assertTrue("Back brings a back", a.isAdded());
		assertFalse(b.isAdded());
		// The false flag adds c without a back stack entry, so only a's entry remains and the
		// count is 1.
		activity.addFragmentOnStack(c, false);
		ShadowLooper.idleMainLooper();
		assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

		activity.replaceFragmentOnStack(b);
		ShadowLooper.idleMainLooper();
		// Clearing pops every entry. a and b leave, c stays because it never was on the stack, and
		// the activity does not finish.
		activity.clearStack();
		ShadowLooper.idleMainLooper();
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
		assertFalse(a.isAdded() || b.isAdded());
		assertTrue("c was added without back stack", c.isAdded());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void tabActivitySelectsActiveTabFromIntentAndSavedState() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Tabs.class).putExtra("activeTab", 2);
		ActivityController<Tabs> controller = Robolectric.buildActivity(Tabs.class, intent).setup();
		Tabs activity = controller.get();
		ActionBar bar = activity.getSupportActionBar();
		assertEquals(3, bar.getTabCount());
		assertEquals("b", bar.getTabAt(1).getText());
		assertEquals(2, bar.getSelectedNavigationIndex());
		// The true flag selects the new tab, which sits at index 3.
		activity.addTab(activity.newTab().setText("d").setTabListener(activity), true);
		assertEquals(3, bar.getSelectedNavigationIndex());

		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		// The selected index is saved under the same key the intent extra uses.
		assertEquals(3, state.getInt("activeTab"));
		bar.selectTab(bar.getTabAt(1));
		// Saving again after selecting tab 1 overwrites the 3.
		controller.saveInstanceState(state);
		Tabs restored = Robolectric.buildActivity(Tabs.class, intent).setup(state).get();
		assertEquals("saved tab wins over the intent", 1, restored.getSupportActionBar().getSelectedNavigationIndex());
	}
}
