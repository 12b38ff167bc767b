/*
 * Builds the app's own widgets directly in a bare Activity and checks their layout and state rules
 * apart from any app screen. CharacterPad is created from an attribute set that carries numCols
 * and charSet, and rows flattens its TableRows into text. The result header and the three-state
 * checkbox are driven only through their setters.
 */
package de.belvonia.verkehrszeichenapp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.Button;
import android.widget.TableRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.belvonia.verkehrszeichenapp.R;

/** The app's own widgets where a rule of the widget itself can break. */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetsTest {

	/**
	 * JUnit creates a new test instance for each test, so every test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private CharacterPad pad(String numCols, String charSet) {
		return new CharacterPad(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.numCols, numCols).addAttribute(R.attr.charSet, charSet).build());
	}

	/** The pad's rows as their button texts, e.g. "ABC|DEF|G". */
	private String rows(String numCols, String charSet) {
		CharacterPad pad = pad(numCols, charSet);
		StringBuilder text = new StringBuilder();
		for (int r = 0; r < pad.getChildCount(); r++) {
			TableRow row = (TableRow) pad.getChildAt(r);
			text.append(r > 0 ? "|" : "");
			for (int c = 0; c < row.getChildCount(); c++) {
				text.append(((Button) row.getChildAt(c)).getText());
			}
		}
		return text.toString();
	}

	@Test
	public void characterPadFillsRowsOfNumCols() {
		// Each row holds numCols keys and the last row takes the rest: 7 keys in 3 columns give
		// rows of 3, 3 and 1.
		assertEquals("ABC|DEF|G", rows("3", "ABCDEFG"));
		assertEquals("no empty last row", "AB|CD", rows("2", "ABCD"));
	}

	@Test
	public void characterPadKeysAreLaidOutInTheirRow() {
		CharacterPad pad = pad("5", "0123456789");
		// Width is fixed at 480 while height may grow up to 800. After layout, the last key of the
		// second row, "9", must have a real size.
		pad.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.AT_MOST));
		pad.layout(0, 0, 480, pad.getMeasuredHeight());
		View key = ((TableRow) pad.getChildAt(1)).getChildAt(4);
		assertTrue(key.getWidth() > 0 && key.getHeight() > 0);
	}

	@Test
	public void resultHeaderFromCodeShowsOneBoxPerQuestion() {
		GamePreResultHeaderWidget header = new GamePreResultHeaderWidget(activity);
		header.setQuestionAmount(6);
		assertEquals(6, header.getCheckBoxAmount());
	}

	@Test
	public void threeStateCheckboxShowsEmptyRightOrWrong() {
		ThreeStateCheckboxWidget box = new ThreeStateCheckboxWidget(activity);
		int[][] cases = { { 1, R.drawable.threestatecheckbox_correct }, { -1, R.drawable.threestatecheckbox_wrong },
				{ 0, R.drawable.threestatecheckbox_empty } };
		assertEquals(R.drawable.threestatecheckbox_empty, shadowOf(box.getDrawable()).getCreatedFromResId());
		for (int[] c : cases) {
			// The cases end on 0, so the change from wrong back to empty is checked too.
			box.setCheckboxState(c[0]);
			assertEquals("state " + c[0], c[1], shadowOf(box.getDrawable()).getCreatedFromResId());
		}
	}
}
