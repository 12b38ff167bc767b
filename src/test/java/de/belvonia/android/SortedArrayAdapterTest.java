/*
 * Robolectric tests of SortedArrayAdapter over a list the test keeps its own reference to, so
 * assertions can look both through the adapter and straight at the backing list. They show that
 * add and insert append, and that sorting happens on the next read (getView, getItem, getPosition)
 * unless sortOnAdd is on. setComperator changes the order, and a null comparator brings back
 * natural order.
 */
package de.belvonia.android;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The adapter hands out its items in comparator order, sorting before any read. */
@RunWith(RobolectricTestRunner.class)
public class SortedArrayAdapterTest {

	private final List<String> backing = new ArrayList<String>();
	private final SortedArrayAdapter<String> adapter = new SortedArrayAdapter<String>(
			RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, backing);

	@Test
	public void readsSeeItemsSorted() {
		adapter.add("cherry");
		adapter.add("apple");
		adapter.insert("banana", 0); // the index is ignored
		TextView first = (TextView) adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		assertEquals("apple", first.getText().toString());
		assertEquals("banana", adapter.getItem(1));
		adapter.add("aardvark");
		// aardvark was added after the last read, and getPosition sorts first, so cherry moves
		// from index 2 to 3.
		assertEquals(3, adapter.getPosition("cherry"));
		assertEquals(Arrays.asList("aardvark", "apple", "banana", "cherry"), backing);
	}

	@Test
	public void sortOnAddAndComparator() {
		adapter.add("b");
		adapter.add("a");
		// Without sortOnAdd the backing list keeps insertion order until some read sorts it.
		assertEquals("sorted lazily, on the next read", Arrays.asList("b", "a"), backing);
		adapter.sortOnAdd(true);
		adapter.add("c");
		assertEquals("sorted at once", Arrays.asList("a", "b", "c"), backing);

		adapter.setComperator(Collections.<String>reverseOrder());
		adapter.add("d");
		// In reverse order the items read d, c, b, a.
		assertEquals("d", adapter.getItem(0));
		assertEquals("a", adapter.getItem(3));
		adapter.setComperator(null);
		adapter.sort();
		assertEquals(Arrays.asList("a", "b", "c", "d"), backing);
	}

	@Test
	public void sortsBehindAListView() {
		adapter.add("b");
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		list.setAdapter(adapter);
		// The list is measured and laid out, so the adapter has a live view attached when the
		// sorting add runs. The backing list must still end up sorted.
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		adapter.sortOnAdd(true);
		adapter.add("a");
		assertEquals(Arrays.asList("a", "b"), backing);
	}
}
