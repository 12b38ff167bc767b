/*
 * Robolectric tests of TitledHorizontalScrollView and TitledHorizontalListView, both built from
 * one attribute set that gives the title text and title background. Each test adds items, fires
 * clicks or touches and records listener calls in calls to compare them in order. It then lays the
 * view out 480 px wide to check that the row sits right below the title at full width. The list
 * test sends raw touch events to the inner HorizontalListView, showing taps, long presses and
 * clicks on handed-in views reaching different listeners.
 */
package de.belvonia.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import de.belvonia.android.R;
import de.belvonia.verkehrszeichenapp.widget.ImageButtonSign;

/** A title above a row of items, read from XML attributes; items report clicks. */
@RunWith(RobolectricTestRunner.class)
public class TitledViewsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> calls = new ArrayList<String>();
	private final AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.title, "Gefahrzeichen")
			.addAttribute(R.attr.titleBackground, "@color/signRed").build();

	/** Lays the view out 480 px wide and checks the title sits above the row at full width. */
	private static void assertTitleAbove(ViewGroup view, View row) {
		view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.AT_MOST));
		view.layout(0, 0, 480, view.getMeasuredHeight());
		View title = view.findViewById(R.id.title);
		assertEquals("row below the title", title.getBottom(), row.getTop());
		assertEquals(480, row.getWidth());
	}

	@Test
	public void scrollViewItemsReportClicks() {
		TitledHorizontalScrollView view = new TitledHorizontalScrollView(activity, attrs);
		assertEquals("Gefahrzeichen", view.getTitle().toString());
		TextView title = (TextView) view.findViewById(R.id.title);
		// The title background is the colour resolved from the titleBackground attribute.
		assertEquals(0xFFCC0000, ((ColorDrawable) title.getBackground()).getColor());
		view.setOnItemClickListener(v -> calls.add("item " + v.getTag()));
		view.setOnTitleClickListener(v -> calls.add("title"));
		for (int i = 0; i < 2; i++) {
			ImageButtonSign sign = new ImageButtonSign(activity);
			sign.setTag(i);
			sign.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
			// Items added to the scroll view end up in the inner row layout rather than as its
			// direct children.
			view.addView(sign);
		}
		ViewGroup row = (ViewGroup) view.findViewById(R.id.scroll_view_layout);
		assertEquals(2, row.getChildCount());
		row.getChildAt(1).performClick();
		title.performClick();
		assertEquals(Arrays.asList("item 1", "title"), calls);
		// RoadsignsListActivity finds the category view four levels above the clicked item
		assertSame(view, row.getChildAt(1).getParent().getParent().getParent().getParent());
		assertTitleAbove(view, view.findViewById(R.id.scroll_view));
	}

	private void touch(View view, int action, View child) {
		long now = SystemClock.uptimeMillis();
		// Touches 5 px inside the child's top-left corner, in the list's own coordinates. The list
		// was never dragged, so its scroll offset is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, child.getLeft() + 5, child.getTop() + 5, 0));
	}

	@Test
	public void listViewShowsAdapterAndHandedInItems() {
		TitledHorizontalListView view = new TitledHorizontalListView(activity, attrs);
		assertEquals("Gefahrzeichen", view.getTitle().toString());
		// ArrayAdapter reports each item's position as its id, so B has position 1 and id 1.
		view.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("A", "B")));
		TextView extra = new TextView(activity);
		view.addView(extra, new ViewGroup.LayoutParams(100, 50));
		view.setOnItemClickListener((AdapterView<?> p, View v, int pos, long id) -> calls.add("click " + pos + " " + id));
		// The one-View lambda registers a second listener, for handed-in views. Adapter items
		// still go to the first one.
		view.setOnItemClickListener((View v) -> calls.add("handed-in"));
		view.setOnItemLongClickListener((p, v, pos, id) -> calls.add("long " + pos + " " + id));
		view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> p, View v, int pos, long id) {
				calls.add("selected " + pos + " " + v.isSelected());
			}

			public void onNothingSelected(AdapterView<?> p) {
				calls.add("nothing");
			}
		});
		HorizontalListView list = (HorizontalListView) view.findViewById(R.id.list);
		assertTitleAbove(view, list);
		assertEquals(3, list.getChildCount());
		assertEquals("B", ((TextView) list.getChildAt(1)).getText().toString());
		assertSame(extra, list.getChildAt(2));

		touch(list, MotionEvent.ACTION_DOWN, list.getChildAt(1));
		// No child takes the DOWN, so this DOWN and UP make a tap on B at position 1 with id 1.
		touch(list, MotionEvent.ACTION_UP, list.getChildAt(1));
		touch(list, MotionEvent.ACTION_DOWN, list.getChildAt(0));
		// Advancing the looper 2 s after the DOWN passes the long-press timeout, so the long press
		// on A fires before the UP.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		touch(list, MotionEvent.ACTION_UP, list.getChildAt(0));
		// The handed-in TextView's click reaches the one-View listener, not the item click
		// listener.
		extra.performClick();
		list.setSelection(0);
		// 5 is beyond the three children, so the selection listener gets onNothingSelected.
		list.setSelection(5);
		// "selected 0 true" shows the child is marked selected before the listener runs.
		assertEquals(Arrays.asList("click 1 1", "long 0 0", "handed-in", "selected 0 true", "nothing"), calls);
	}
}
