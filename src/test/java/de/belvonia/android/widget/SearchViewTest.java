/*
 * Robolectric tests of the library's SearchView and ActionbarSearchView through their query
 * EditText. Every listener call is recorded as a string in calls, so each test compares one
 * ordered list. Setting the same text twice must report one change, and only IME_ACTION_SEARCH
 * submits. The action bar variant shows its X button when there is text and clears the text with
 * it. Both views pass focus changes of their field to the focus listener.
 */
package de.belvonia.android.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.belvonia.android.R;

/** Both search fields report real text changes and submit on the keyboard's search action. */
@RunWith(RobolectricTestRunner.class)
public class SearchViewTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> calls = new ArrayList<String>();
	private final SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
		public boolean onQueryTextSubmit(String query) {
			// List.add returns true here, so both callbacks report the event as handled.
			return calls.add("submit " + query);
		}

		public boolean onQueryTextChange(String newText) {
			return calls.add("change " + newText);
		}
	};

	/** Types the same text twice, then sends a non-search and a search action. */
	private void typeAndSubmit(EditText field) {
		field.setText("Stop");
		// Setting identical text a second time must not produce a second change call.
		field.setText("Stop");
		// The done action must not submit. Only the search action that follows does.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void searchViewReportsChangesOnceAndSubmits() {
		SearchView view = new SearchView(activity);
		// Without a listener the search action has nobody to tell.
		view.getQueryTextView().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		view.setOnQueryTextListener(listener);
		typeAndSubmit(view.getQueryTextView());
		assertEquals(Arrays.asList("change Stop", "submit Stop"), calls);
	}

	@Test
	public void actionbarSearchViewReportsChangesAndClearsWithXButton() {
		ActionbarSearchView view = new ActionbarSearchView(activity);
		View xButton = view.findViewById(R.id.xbutton);
		// The X button is hidden while the field is empty.
		assertEquals(View.GONE, xButton.getVisibility());
		view.setOnQueryTextListener(listener);
		typeAndSubmit(view.getQueryTextView());
		assertEquals(View.VISIBLE, xButton.getVisibility());

		xButton.performClick();
		assertEquals("", view.getQueryTextView().getText().toString());
		assertEquals(View.GONE, xButton.getVisibility());
		// Clearing reports a change to the empty string, recorded as "change " with a trailing
		// space.
		assertEquals(Arrays.asList("change Stop", "submit Stop", "change "), calls);
	}

	@Test
	public void bothSearchFieldsTellTheFocusListener() {
		SearchView plain = new SearchView(activity);
		ActionbarSearchView bar = new ActionbarSearchView(activity);
		plain.setOnQueryTextFocusChangeListener((v, hasFocus) -> calls.add("plain " + hasFocus));
		bar.setOnQueryTextFocusChangeListener((v, hasFocus) -> calls.add("bar " + hasFocus));
		LinearLayout both = new LinearLayout(activity);
		both.addView(plain);
		both.addView(bar);
		// Both views are made the activity's content so that focus can move between their fields.
		activity.setContentView(both);
		plain.getQueryTextView().requestFocus();
		bar.getQueryTextView().requestFocus();
		plain.getQueryTextView().requestFocus();
		// Each move reports the old field losing focus before the new field gains it.
		assertEquals(Arrays.asList("plain true", "plain false", "bar true", "bar false", "plain true"), calls);
	}
}
