/*
 * Adapter view that places every child side by side from left to right and lets the user drag the
 * row sideways through scrollTo, clamped to the range 0 to _maxScrollX. Data changes only set
 * _dataChanged and request a layout. The next onMeasure, or setSelection, then rebuilds all
 * children in fillItems. onLayout positions the measured children and recomputes _maxScrollX, so
 * the scroll range is only correct after a layout pass. One GestureDetector receives events from
 * both onInterceptTouchEvent and onTouchEvent. _isScrolling and _ownTouch are reset on every DOWN
 * and decide whether the row takes the gesture and whether taps count as item clicks.
 */
package de.belvonia.android.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows its items in one horizontal row that can be dragged sideways: first the adapter's items,
 * then the views handed in through addView. Positions count along the whole row.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter				_adapter;
	/**
	 * Views the adapter returned on the last fill, indexed by adapter position. They are offered
	 * back as convertView on the next fill, and idAt uses the list's size to tell adapter items
	 * from handed-in views.
	 */
	private List<View>				_itemViews = new ArrayList<View>();
	/**
	 * Views from addView, kept apart from the children and re-added after the adapter's views on
	 * every fill. setAdapter never clears them.
	 */
	private final List<View>		_extraViews = new ArrayList<View>();
	/**
	 * Starts true, so the first measure builds the children even when no adapter was ever set.
	 */
	private boolean					_dataChanged = true;
	private int						_selectedPosition = INVALID_POSITION;
	/**
	 * Content width minus view width, recomputed in every onLayout. It is 0 until the first
	 * layout, which pins scrollTo at 0.
	 */
	private int						_maxScrollX = 0;
	private GestureDetector			_gestureDetector;
	private boolean					_isScrolling = false;
	private boolean					_ownTouch = false;	// no child took the touch: taps are item clicks

	private final DataSetObserver _dataSetObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			dataChanged();
		}

		@Override
		public void onInvalidated() {
			_itemViews.clear();	// alte Views nicht wiederverwenden
			dataChanged();
		}
	};

	private final GestureDetector.SimpleOnGestureListener _gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// The direction test runs once per gesture. After _isScrolling is set, later mostly
			// vertical movement still scrolls the row sideways.
			if (!_isScrolling) {
				// Mostly vertical drags stay with the parent.
				if (Math.abs(distanceX) < Math.abs(distanceY)) {
					return false;
				}
				_isScrolling = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			// distanceX is the previous x minus the current x, so a finger moving 12 px left gives
			// 12, and scrollX grows by 12 before scrollTo clamps it.
			scrollTo(getScrollX() + Math.round(distanceX), 0);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			final int position = positionAt(e);
			// A child's index equals its row position because fillItems adds one child per item in
			// order. No click is sent when a child took the DOWN, because _ownTouch is then false.
			return _ownTouch && position != INVALID_POSITION && performItemClick(getChildAt(position), position, idAt(position));
		}

		@Override
		public void onLongPress(MotionEvent e) {
			final int position = positionAt(e);
			final OnItemLongClickListener listener = getOnItemLongClickListener();
			// Haptic feedback is given only when the listener reports that it handled the long
			// press.
			if (_ownTouch && position != INVALID_POSITION && listener != null
					&& listener.onItemLongClick(HorizontalListView.this, getChildAt(position), position, idAt(position))) {
				performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
			}
		}
	};

	/*
	 * Konstruktoren
	 */
	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_gestureDetector = new GestureDetector(context, _gestureListener);
	}

	@Override
	public ListAdapter getAdapter() {
		return _adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (_adapter != null) {
			// The old adapter is unregistered first, so its later changes no longer rebuild this
			// view.
			_adapter.unregisterDataSetObserver(_dataSetObserver);
		}
		_adapter = adapter;
		if (_adapter != null) {
			_adapter.registerDataSetObserver(_dataSetObserver);
		}
		_itemViews.clear();	// never hand the old adapter's views to the new one
		_selectedPosition = INVALID_POSITION;
		// 0 is always inside the clamped range, even though _maxScrollX still holds the old
		// adapter's range until the next layout.
		scrollTo(0, 0);
		dataChanged();
	}

	@Override
	public View getSelectedView() {
		return (_selectedPosition >= 0 && _selectedPosition < getChildCount()) ? getChildAt(_selectedPosition) : null;
	}

	/** Selects the item and tells the OnItemSelectedListener; an invalid position selects nothing. */
	@Override
	public void setSelection(int position) {
		// Builds the children first, so a selection made before the first layout is checked
		// against the real child count.
		if (_dataChanged) {
			fillItems();
		}
		// Positions cover adapter and handed-in items alike. For example, with 2 adapter items and
		// 1 handed-in view, 2 selects the handed-in view and 5 becomes INVALID_POSITION.
		_selectedPosition = (position >= 0 && position < getChildCount()) ? position : INVALID_POSITION;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == _selectedPosition);
		}
		final OnItemSelectedListener listener = getOnItemSelectedListener();
		if (listener != null && _selectedPosition == INVALID_POSITION) {
			listener.onNothingSelected(this);
		} else if (listener != null) {
			listener.onItemSelected(this, getSelectedView(), _selectedPosition, idAt(_selectedPosition));
		}
	}

	/*
	 * Handed-in views are kept as extra items behind the adapter's items.
	 */
	@Override
	public void addView(View child) {
		addView(child, -1, child.getLayoutParams());
	}

	@Override
	public void addView(View child, int width, int height) {
		addView(child, -1, new ViewGroup.LayoutParams(width, height));
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		addView(child, -1, params);
	}

	/** The index counts among the handed-in views only; a negative or too large index appends. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Between fills a handed-in view has no parent, so the contains check also catches the
		// same view being added twice.
		if (child.getParent() != null || _extraViews.contains(child)) {
			throw new IllegalStateException("The specified child already has a parent.");
		}
		if (params != null) {
			child.setLayoutParams(params);
		}
		// With 2 handed-in views, index 1 inserts between them, while -1 or 5 append at index 2.
		_extraViews.add((index < 0 || index > _extraViews.size()) ? _extraViews.size() : index, child);
		dataChanged();
	}

	@Override
	public void scrollTo(int x, int y) {
		// Vertical scroll is always forced to 0. The horizontal limit depends on the last layout.
		super.scrollTo(Math.max(0, Math.min(x, _maxScrollX)), 0);	// nie über die Enden hinaus
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The detector must see the DOWN here, before any child can take the gesture, so that it
		// can later report scroll distances and long presses.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			_isScrolling = false;
			_ownTouch = false;
		}
		_gestureDetector.onTouchEvent(ev);
		// Once a horizontal drag has started, returning true takes the rest of the gesture away
		// from the child that had it.
		return _isScrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A DOWN arriving here was taken by no child; the detector saw it in onInterceptTouchEvent.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// The DOWN is not passed to the detector a second time, since it already reached it
			// during interception. Returning true keeps the later events coming here.
			_ownTouch = true;
		} else {
			_gestureDetector.onTouchEvent(ev);
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (_dataChanged) {
			fillItems();
		}
		// Children get an unspecified width so that each takes its natural width. The row's total
		// can exceed the view and is then scrolled.
		final int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int width = getPaddingLeft() + getPaddingRight();
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				measureChild(child, unspecified, heightMeasureSpec);
				width += child.getMeasuredWidth();
				height = Math.max(height, child.getMeasuredHeight());
			}
		}
		height += getPaddingTop() + getPaddingBottom();
		// Three 150 px children with no padding add up to 450. An EXACTLY 400 width spec resolves
		// that to 400, which leaves 50 px to scroll.
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
				left += child.getMeasuredWidth();
			}
		}
		// If the content ends at 450 in a 400 px view with no padding, _maxScrollX is 50. A row
		// narrower than the view gives 0.
		_maxScrollX = Math.max(0, left + getPaddingRight() - (r - l));
		// Clamps the current offset to the new range, for example after items were removed.
		scrollTo(getScrollX(), 0);
	}

	/**
	 * Rebuilds the children: the adapter's views (old view at the same position as convertView if
	 * there is only one view type), then the handed-in views.
	 */
	private void fillItems() {
		// Every fill detaches and re-adds all children, so child indices always equal row
		// positions.
		removeAllViewsInLayout();
		final int count = _adapter == null ? 0 : _adapter.getCount();
		// convertView is reused only when there is a single view type, because with several types
		// an old view at the same position might not fit the new item.
		final boolean reuse = count > 0 && _adapter.getViewTypeCount() == 1;
		final List<View> items = new ArrayList<View>(count + _extraViews.size());
		for (int i = 0; i < count; i++) {
			// Reuse goes by position only: the old view at index i is handed back for item i.
			items.add(_adapter.getView(i, (reuse && i < _itemViews.size()) ? _itemViews.get(i) : null, this));
		}
		_itemViews = new ArrayList<View>(items);
		items.addAll(_extraViews);
		for (View child : items) {
			final ViewGroup.LayoutParams params = child.getLayoutParams();
			// getChildCount() is the index this child is about to receive, so the stored selection
			// carries over to the rebuilt views.
			child.setSelected(getChildCount() == _selectedPosition);
			addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
		}
		// Cleared last, so if getView throws the flag stays set and the next measure tries again.
		_dataChanged = false;
	}

	private void dataChanged() {
		_dataChanged = true;
		// Several changes in a row cost a single fill, which runs on the next measure.
		requestLayout();
	}

	/** Row position under the touch, or INVALID_POSITION. */
	private int positionAt(MotionEvent e) {
		// Adding the scroll offset turns view-relative touch coordinates into the coordinates the
		// children were laid out in.
		final int x = (int) e.getX() + getScrollX();
		final int y = (int) e.getY() + getScrollY();
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
					&& y >= child.getTop() && y < child.getBottom()) {
				return i;
			}
		}
		return INVALID_POSITION;
	}

	/** The adapter's id for adapter items, -1 for handed-in views. */
	private long idAt(int position) {
		// A position counts as an adapter item only if it was one at the last fill and the adapter
		// still has it.
		final boolean fromAdapter = _adapter != null && position >= 0 && position < _itemViews.size() && position < _adapter.getCount();
		return fromAdapter ? _adapter.getItemId(position) : -1;
	}
}
