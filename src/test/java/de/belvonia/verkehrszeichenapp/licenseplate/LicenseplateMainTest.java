/*
 * Exercises the licence plate wheel screen by feeding raw MotionEvents to its WheelView, so the
 * activity's own touch handling decides whether a gesture is a tap or a scroll. A tap opens the
 * letter pad, and a letter button closes it and moves the wheel to the first district under that
 * letter. The labels, map button and menu are then read off the activity. drag and touch turn item
 * counts into pixel offsets from the wheel's vertical centre, taking a fifth of the wheel's height
 * as one item.
 */
package de.belvonia.verkehrszeichenapp.licenseplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.belvonia.verkehrszeichenapp.NewMapActivity;
import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.TestDatabase;
import kankan.wheel.widget.WheelView;

/** The wheel of district plates, its letter pad, the map button and the list menu item. */
@RunWith(RobolectricTestRunner.class)
public class LicenseplateMainTest {

	private LicenseplateMainActivity_ activity;
	private WheelView wheel;
	private View pad;

	@Before
	public void setUp() {
		TestDatabase.open();
		activity = Robolectric.buildActivity(LicenseplateMainActivity_.class).setup().get();
		wheel = (WheelView) activity.findViewById(R.id.wheel);
		pad = activity.findViewById(R.id.characterPad);
	}

	@Test
	public void wheelShowsDistrictPadJumpsAndMapButtonOpensMap() {
		// The wheel holds the districts by plate: AC, AUR, B, BN, D, DO, EU, HH, K, KH, M, NE, SLE.
		assertLabels("AC - Aachen", "Städteregion Aachen", null);
		assertEquals(View.GONE, pad.getVisibility());
		drag(0); // a tap
		assertEquals(View.VISIBLE, pad.getVisibility());
		activity.findViewById(R.id.btn_S).performClick();
		assertEquals(View.GONE, pad.getVisibility());
		// S has a single district, SLE, the last of the 13, so the jump lands on index 12.
		assertEquals(12, wheel.getCurrentItem());
		assertLabels("SLE - Schleiden", "Kreis Euskirchen", "früher: Kreis Schleiden");

		// From item 12, a drag of 10.5 items leaves 1.5, and the wheel settles on item 2.
		drag(10.5f); // down by ten items, to Berlin: the empty lines are hidden
		assertEquals(2, wheel.getCurrentItem());
		assertLabels("B - Berlin", null, null);
		assertEquals("a scroll that moves leaves the pad closed", View.GONE, pad.getVisibility());

		drag(0);
		activity.onBackPressed();
		assertEquals(View.GONE, pad.getVisibility());
		assertFalse("Back closes the open pad first", activity.isFinishing());

		// button1 opens the map for the district now centred on the wheel.
		activity.findViewById(R.id.button1).performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("Berlin ", map.getStringExtra("title"));
		assertEquals(52.52f, map.getFloatExtra("lat", 0), 1e-4);
		assertTrue(map.getStringExtra("kml").contains("<Polygon>"));
		assertFalse(map.getBooleanExtra("sourceIsCountryActivity", true));

		shadowOf(activity).clickMenuItem(R.id.menu_help_screen);
		assertEquals(NewLicenseplateListActivity_.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void padEnablesOnlyLettersWithDistrictsAndJumpsToTheFirst() {
		StringBuilder jumps = new StringBuilder();
		for (char c = 'A'; c <= 'Z'; c++) {
			// charBtns is indexed by c - 'A', with one button id for each letter from A to Z.
			View button = activity.findViewById(LicenseplateMainActivity.charBtns[c - 'A']);
			// Only letters that have at least one district are enabled. Each enabled letter is
			// tried from a freshly opened pad, and the index the wheel jumps to is recorded.
			if (button.isEnabled()) {
				drag(0);
				button.performClick();
				assertEquals(View.GONE, pad.getVisibility());
				jumps.append(c).append(wheel.getCurrentItem()).append(' ');
			}
		}
		// Each number is the first district of that letter in plate order: D4 is D, not DO at 5.
		assertEquals("A0 B2 D4 E6 H7 K8 M10 N11 S12 ", jumps.toString());
		assertLabels("SLE - Schleiden", "Kreis Euskirchen", "früher: Kreis Schleiden");
	}

	@Test
	public void scrollEndingWhereItBeganOpensPadAndBackThenLeaves() {
		long t = SystemClock.uptimeMillis();
		float item = wheel.getHeight() / 5f;
		touch(t, MotionEvent.ACTION_DOWN, 0);
		// Moving the finger up by 2.5 items scrolls forward, and the wheel already shows item 2 in
		// mid-gesture.
		touch(t, MotionEvent.ACTION_MOVE, -2.5f * item);
		assertEquals(2, wheel.getCurrentItem());
		// Coming back to the start point before lifting gives a net move of zero, which counts as
		// a tap: the wheel snaps back to 0 and the pad opens.
		touch(t, MotionEvent.ACTION_MOVE, 0);
		touch(t, MotionEvent.ACTION_UP, 0);
		assertEquals(0, wheel.getCurrentItem());
		assertEquals(View.VISIBLE, pad.getVisibility());

		activity.onBackPressed();
		activity.onBackPressed();
		assertTrue("Back with the pad closed leaves", activity.isFinishing());
	}

	/**
	 * Checks the three district labels in order. A null expected text means the label must be
	 * GONE; any other text means it must be VISIBLE with exactly that text.
	 */
	private void assertLabels(String name, String belongsTo, String oldName) {
		int[] ids = { R.id.districtName, R.id.districtNameBelongsTo, R.id.districtNameAffix };
		String[] expected = { name, belongsTo, oldName };
		for (int i = 0; i < ids.length; i++) {
			TextView label = (TextView) activity.findViewById(ids[i]);
			if (expected[i] == null) {
				assertEquals(View.GONE, label.getVisibility());
			} else {
				assertEquals(View.VISIBLE, label.getVisibility());
				assertEquals(expected[i], label.getText().toString());
			}
		}
	}

	/** A finger moved by the given number of items (downwards goes back); 0 is a tap. */
	private void drag(float items) {
		long t = SystemClock.uptimeMillis();
		float y = items * wheel.getHeight() / 5f;
		touch(t, MotionEvent.ACTION_DOWN, 0);
		if (y != 0) {
			touch(t, MotionEvent.ACTION_MOVE, y);
		}
		// The UP is sent at y, so the finger lifts where it ended rather than at the start.
		touch(t, MotionEvent.ACTION_UP, y);
	}

	private void touch(long downTime, int action, float dy) {
		// Every event uses downTime as its event time as well. x stays at 10, and y is measured
		// from the wheel's vertical centre.
		wheel.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, action, 10, wheel.getHeight() / 2f + dy, 0));
	}
}
