/*
 * Covers the road sign screens end to end under Robolectric: the category list, the paged
 * thumbnail grid of one category, the swipeable sign detail and both searches, all over the data
 * from TestDatabase.open(). Screens are started through start, which idles the main looper so the
 * fragment pages are built before any view is read. Intents a screen fires are taken with next,
 * which also checks their target class. Navigation is checked through extras: categoryId and
 * roadsignId go forward, and currentRoadSignPosition comes back either as the detail's result or
 * on the Up intent.
 */
package de.belvonia.verkehrszeichenapp.roadsigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import com.viewpagerindicator.CirclePageIndicator;

import de.belvonia.android.widget.ActionbarSearchView;
import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.TestDatabase;
import de.belvonia.verkehrszeichenapp.data.DBRoadsign;
import de.belvonia.verkehrszeichenapp.widget.CategoryButtonWidget;

/** Sign categories, category pages, sign detail, sign search. */
@RunWith(RobolectricTestRunner.class)
public class RoadsignsTest {
	private Context app;

	@Before
	public void setUp() {
		app = TestDatabase.open();
		// The main menu counts the signs first; that caches the session DBRoadsignCategory relies on.
		new DBRoadsign(app).getRoadsignCount();
	}

	private static <T extends Activity> T start(Class<T> c, Intent i) {
		T a = Robolectric.buildActivity(c, i).setup().get();
		// Fragment transactions and other posted work run on the main looper; idling it lets the
		// pager's pages attach before the caller looks them up.
		ShadowLooper.idleMainLooper();
		return a;
	}

	private static Intent next(Activity a, Class<?> expected) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each call returns
		// the next one started.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The content view of the pager page at position (the support library wraps it in a frame). */
	private static View page(FragmentActivity a, int position) {
		// The tag has the form android:switcher:<pager id>:<position>. For a page not yet created,
		// the lookup gives null and getView throws.
		View v = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
		return ((ViewGroup) v).getChildAt(0);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static Intent pagesIntent(Context c, long categoryId) {
		return new Intent(c, RoadsignsPagerlistActivity.class).putExtra("categoryId", categoryId);
	}

	private static Intent detailIntent(Context c, long roadsignId, long categoryId) {
		return RoadsignsDetailActivity_.intent(c).get().putExtra("roadsignId", roadsignId).putExtra("categoryId", categoryId);
	}

	@Test
	public void categoryListShowsCategoriesAndOpensPagesAndSearch() {
		RoadsignsListActivity_ list = start(RoadsignsListActivity_.class, RoadsignsListActivity_.intent(app).get());
		LinearLayout root = (LinearLayout) list.findViewById(R.id.rootLayout);
		// Of the three children, child 1 is the button that opens category 2.
		assertEquals(3, root.getChildCount());
		CategoryButtonWidget b = (CategoryButtonWidget) root.getChildAt(1);
		assertEquals("Vorschriftzeichen", b.getTitle().toString());
		assertEquals("4", b.getAmount().toString());
		ImageView img = (ImageView) b.findViewById(R.id.signImage);
		assertEquals(R.drawable.roadsigncategory_2, shadowOf(img.getDrawable()).getCreatedFromResId());
		b.performClick();
		assertEquals(2L, next(list, RoadsignsPagerlistActivity.class).getLongExtra("categoryId", 0));

		shadowOf(list).clickMenuItem(R.id.menu_search);
		// With no category and no query, the search opened from the menu lists all 21 signs, and
		// each row names the sign's category.
		RoadsignsSearchActivity search = start(RoadsignsSearchActivity.class, next(list, RoadsignsSearchActivity.class));
		ListView lv = search.getListView();
		assertEquals(21, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Baustelle (123)", text(row, R.id.roadsign_name));
		assertEquals("Gefahrzeichen", text(row, R.id.categorieTextView));
	}

	@Test
	public void categoryScreensLoadWithEmptySessionCaches() {
		// reset runs right before each start, so neither screen finds the session cache that setUp
		// warmed by counting the signs.
		TestDatabase.reset();
		RoadsignsPagerlistActivity pages = start(RoadsignsPagerlistActivity.class, pagesIntent(app, 1));
		assertEquals("Gefahrzeichen", text(pages.getWindow().getDecorView(), R.id.roadSignsPageListLabel));
		TestDatabase.reset();
		RoadsignsListActivity_ list = start(RoadsignsListActivity_.class, RoadsignsListActivity_.intent(app).get());
		assertEquals(3, ((LinearLayout) list.findViewById(R.id.rootLayout)).getChildCount());
	}

	@Test
	public void categoryPagesShowThumbnailsAndOpenDetailAndSearch() {
		RoadsignsPagerlistActivity pages = start(RoadsignsPagerlistActivity.class, pagesIntent(app, 1));
		View content = pages.getWindow().getDecorView();
		assertEquals("Gefahrzeichen", text(content, R.id.roadSignsPageListLabel));
		// Category 1 holds 14 signs, and at 12 per page that needs 2 pages (12 + 2).
		assertEquals("14", text(content, R.id.roadsignsPageListNumber));
		ViewPager pager = (ViewPager) pages.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(CirclePageIndicator.class, pages.findViewById(R.id.indicator).getClass());
		GridView grid = (GridView) page(pages, 0);
		// Cell 4 of page 0 holds the fifth sign, so its thumbnail and its detail id are both 5.
		View cell = grid.getChildAt(4);
		assertEquals(R.drawable.sign_thumb_5, shadowOf(((ImageView) cell).getDrawable()).getCreatedFromResId());
		grid.performItemClick(cell, 4, grid.getItemIdAtPosition(4));
		Intent detail = next(pages, RoadsignsDetailActivity_.class);
		assertEquals(5L, detail.getLongExtra("roadsignId", 0));
		assertEquals(1L, detail.getLongExtra("categoryId", 0));

		shadowOf(pages).clickMenuItem(R.id.menu_list);
		Intent search = next(pages, RoadsignsCategorySearchActivity.class);
		assertEquals(1L, search.getLongExtra("categoryId", 0));
		assertFalse(search.getBooleanExtra("showCategory", true));

		// Up is checked on a freshly started pages activity; it starts the category list.
		pages = start(RoadsignsPagerlistActivity.class, pagesIntent(app, 1));
		shadowOf(pages).clickMenuItem(android.R.id.home);
		next(pages, RoadsignsListActivity_.class);
	}

	@Test
	public void detailShowsSignAtChosenPositionAndHandsPositionBack() {
		RoadsignsDetailActivity_ d = start(RoadsignsDetailActivity_.class, detailIntent(app, 5, 1));
		ViewPager pager = (ViewPager) d.findViewById(R.id.pager);
		assertEquals(14, pager.getAdapter().getCount());
		// Sign 5 sits at index 4 of its category and the pager opens there. The position label
		// counts from 1, giving 5 of 14.
		assertEquals(4, pager.getCurrentItem());
		View v = page(d, 4);
		assertEquals("105-10 Doppelkurve (zunächst links)", text(v, R.id.title));
		assertTrue(text(v, R.id.description).endsWith("Es folgen zwei Kurven, die erste nach links."));
		assertEquals(View.GONE, v.findViewById(R.id.notice).getVisibility());
		assertEquals("5 von 14", text(v, R.id.position));
		// sign_bg_12 and icon_5 are 120 x 120; the reflection adds a fifth below.
		Bitmap sign = ((BitmapDrawable) ((ImageView) v.findViewById(R.id.signImage)).getDrawable()).getBitmap();
		assertEquals(120, sign.getWidth());
		// 120 / 5 = 24, so the height is 120 + 24 = 144.
		assertEquals(144, sign.getHeight());

		pager.setCurrentItem(6);
		// Back returns RESULT_OK with the pager's current index, 6 here, not the index it was
		// opened at.
		d.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		assertEquals(6, shadowOf(d).getResultIntent().getIntExtra("currentRoadSignPosition", -1));

		// Up from a fresh detail instead starts the pages activity, with the index and the
		// category in its extras.
		d = start(RoadsignsDetailActivity_.class, detailIntent(app, 5, 1));
		shadowOf(d).clickMenuItem(android.R.id.home);
		Intent up = next(d, RoadsignsPagerlistActivity.class);
		assertEquals(4, up.getIntExtra("currentRoadSignPosition", -1));
		assertEquals(1L, up.getLongExtra("categoryId", 0));
	}

	/** A rotation recreates the pages through their empty constructors. */
	@Test
	public void pagesAndDetailShowTheirSignsAfterRecreation() {
		// recreate() destroys the activity and builds a new one, so the looper must be idled again
		// before the new pages are read.
		ActivityController<RoadsignsPagerlistActivity> pages = Robolectric.buildActivity(RoadsignsPagerlistActivity.class,
				pagesIntent(app, 1)).setup().recreate();
		ShadowLooper.idleMainLooper();
		assertEquals(2, ((GridView) page(pages.get(), 1)).getAdapter().getCount());
		ActivityController<RoadsignsDetailActivity_> d = Robolectric.buildActivity(RoadsignsDetailActivity_.class,
				detailIntent(app, 5, 1)).setup().recreate();
		ShadowLooper.idleMainLooper();
		assertEquals("105-10 Doppelkurve (zunächst links)", text(page(d.get(), 4), R.id.title));
		assertEquals("5 von 14", text(page(d.get(), 4), R.id.position));
	}

	@Test
	public void searchFiltersAsOneTypesAndOpensDetailInSignsCategory() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		Intent in = new Intent(app, RoadsignsSearchActivity.class).putExtra("showCategory", true)
				.putExtra("searchString", "vorfahrt");
		RoadsignsSearchActivity s = start(RoadsignsSearchActivity.class, in);
		ListView lv = s.getListView();
		// The query field is the parent of the view whose id is search_text.
		ActionbarSearchView field = (ActionbarSearchView) s.findViewById(R.id.search_text).getParent();
		assertEquals("vorfahrt", field.getQueryTextView().getText().toString());
		assertEquals(4, lv.getAdapter().getCount());
		// Each setText filters again at once, and one character too many leaves no match.
		field.getQueryTextView().setText("Touristischx");
		assertEquals("no match: an empty list", 0, lv.getAdapter().getCount());
		field.getQueryTextView().setText("Touristisch");
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Touristischer Hinweis (ohne Nummer)", text(row, R.id.roadsign_name));
		assertEquals("Richtzeichen", text(row, R.id.categorieTextView));
		// Although this search spans all categories, the detail receives the sign's own category,
		// 3.
		lv.performItemClick(row, 0, lv.getAdapter().getItemId(0));
		Intent detail = next(s, RoadsignsDetailActivity_.class);
		assertEquals(21L, detail.getLongExtra("roadsignId", 0));
		assertEquals(3L, detail.getLongExtra("categoryId", 0));

		in = new Intent(app, RoadsignsCategorySearchActivity.class).putExtra("categoryId", 2L);
		RoadsignsCategorySearchActivity cs = start(RoadsignsCategorySearchActivity.class, in);
		((ActionbarSearchView) cs.findViewById(R.id.search_text).getParent()).getQueryTextView().setText("20");
		assertEquals(3, cs.getListView().getAdapter().getCount());
		assertEquals(View.GONE, cs.getListView().getAdapter().getView(0, null, cs.getListView())
				.findViewById(R.id.categorieTextView).getVisibility());
	}

	/** Page 0 holds signs 1-12, page 1 the other 2; a position handed back lands on its page. */
	@Test
	public void twelveSignsAPageAndReturnedPositionLandsOnItsPage() {
		RoadsignsPagerlistActivity pages = start(RoadsignsPagerlistActivity.class, pagesIntent(app, 1));
		ViewPager pager = (ViewPager) pages.findViewById(R.id.pager);
		GridView first = (GridView) page(pages, 0);
		GridView second = (GridView) page(pages, 1);
		assertEquals(12, first.getAdapter().getCount());
		assertEquals(12L, first.getAdapter().getItemId(11));
		assertEquals(2, second.getAdapter().getCount());
		assertEquals(13L, second.getAdapter().getItemId(0));

		first.performItemClick(first.getChildAt(0), 0, 1L);
		Intent detail = next(pages, RoadsignsDetailActivity_.class);
		// Each pair is a position handed back and the page expected. The page is the position /
		// 12, so 11 stays on page 0 while 12 and 13 go to page 1.
		int[][] backs = { { 12, 1 }, { 11, 0 }, { 13, 1 }, { 0, 0 } };
		for (int[] b : backs) {
			// receiveResult delivers this result to the request made with the detail intent, as
			// onActivityResult would receive it after Back.
			shadowOf(pages).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("currentRoadSignPosition", b[0]));
			ShadowLooper.idleMainLooper();
			assertEquals("back from position " + b[0], b[1], pager.getCurrentItem());
		}
		for (int[] b : backs) {
			// The same positions, sent as an extra on a new pages intent the way Up from the
			// detail sends them, must land on the same pages.
			Intent up = pagesIntent(app, 1).putExtra("currentRoadSignPosition", b[0]);
			pager = (ViewPager) start(RoadsignsPagerlistActivity.class, up).findViewById(R.id.pager);
			assertEquals("up from position " + b[0], b[1], pager.getCurrentItem());
		}
	}

	@Test
	public void searchByNameAndNumberWithAndWithoutCategory() {
		// Each case is a category, a query and the expected count. A null category searches every
		// sign, and a null or empty query keeps every sign in scope: 14 in category 1, 21 overall.
		Object[][] cases = { { null, "vorfahrt", 4 }, { 2L, "vorfahrt", 2 }, { null, "20", 4 }, { 2L, "20", 3 },
				{ 0L, "206", 1 }, { 3L, "206", 0 }, { 1L, null, 14 }, { 1L, "", 14 }, { null, null, 21 } };
		for (Object[] c : cases) {
			RoadsignsSearchAdapter a = new RoadsignsSearchAdapter(app, (Long) c[0], (String) c[1], false);
			assertEquals(c[0] + "/" + c[1], c[2], a.getCount());
		}
	}

	@Test
	public void noticeShownForFlagsOneAndTwoOnly() {
		// Sign 13 opens at index 12, and the test reads pages 11 to 13 around it.
		RoadsignsDetailActivity_ d = start(RoadsignsDetailActivity_.class, detailIntent(app, 13, 1));
		assertEquals(View.GONE, page(d, 11).findViewById(R.id.notice).getVisibility());
		String[] notices = { app.getString(R.string.sign_disestablished_text), app.getString(R.string.sign_deprecated_text) };
		// Index 12 carries the disestablished notice and index 13 the deprecated one, in the order
		// of notices.
		for (int i = 0; i < 2; i++) {
			View notice = page(d, 12 + i).findViewById(R.id.notice);
			assertEquals(View.VISIBLE, notice.getVisibility());
			assertEquals(notices[i], ((TextView) notice).getText().toString());
		}
	}
}
