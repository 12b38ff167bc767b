/*
 * Stand-in for the kankan wheel library: a small vertical wheel. It shows the items around the
 * current one (current in the middle); a drag or fling moves the current item, a tap reports it.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {
    private static final int VISIBLE_ITEMS = 5;

    private AbstractWheelTextAdapter adapter;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private GestureDetector gestureDetector;
    private int touchSlop;
    private float downY;
    private int downItem;
    private boolean scrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Roughly the distance a quarter second of fling would travel, upwards is forward.
                startScrolling();
                setItem(currentItem + Math.round(-velocityY / (4f * getItemHeight())));
                return true;
            }
        });
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        adapter = viewAdapter;
        int count = getItemsCount();
        currentItem = count == 0 ? 0 : Math.min(currentItem, count - 1);
        removeAllViews();
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setItem(index);
    }

    /** The stand-in does not animate; the item is set at once either way. */
    public void setCurrentItem(int index, boolean animated) {
        setItem(index);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Clamps index to the item range and tells the changing listeners when the item changes. */
    private void setItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are clamped to the first or last item here; the real wheel ignores
        // them when not cyclic and wraps them when cyclic.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                l.onChanged(this, old, index);
            }
        }
    }

    /** Fills the visible slots; slots before the first or after the last item stay invisible. */
    private void rebuild() {
        int count = getItemsCount();
        if (count == 0) {
            removeAllViews();
            return;
        }
        for (int slot = 0; slot < VISIBLE_ITEMS; slot++) {
            int index = currentItem - VISIBLE_ITEMS / 2 + slot;
            boolean inRange = index >= 0 && index < count;
            View cached = slot < getChildCount() ? getChildAt(slot) : null;
            View item = adapter.getItem(inRange ? index : currentItem, cached, this);
            if (item != cached) {
                if (cached != null) {
                    removeViewAt(slot);
                }
                addView(item, slot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));
            }
            item.setVisibility(inRange ? VISIBLE : INVISIBLE);
        }
    }

    private float getItemHeight() {
        int height = getHeight() / VISIBLE_ITEMS;
        return height > 0 ? height : 40 * getResources().getDisplayMetrics().density;
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        scrolling = false;
        for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            l.onScrollingFinished(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The wheel handles all touches itself, the item views get none.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            downItem = currentItem;
            scrolling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = downY - event.getY();
            if (!scrolling && Math.abs(dy) > touchSlop) {
                startScrolling();
            }
            if (scrolling) {
                setItem(downItem + (int) (dy / getItemHeight()));
            }
            break;
        case MotionEvent.ACTION_UP:
            if (scrolling) {
                finishScrolling();
            } else {
                performClick();
                for (OnWheelClickedListener l : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
                    // Reports the current item wherever the tap lands; the real wheel reports the
                    // item under the finger.
                    l.onItemClicked(this, currentItem);
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            if (scrolling) {
                finishScrolling();
            }
            break;
        }
        return true;
    }
}
