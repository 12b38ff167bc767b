/*
 * A titled horizontal scroller. The constructor inflates a title TextView and a
 * HorizontalScrollView whose inner LinearLayout holds the items, then applies title text and
 * background from styled attributes. Children added after inflation are redirected into that inner
 * layout and given a click listener that forwards to the item listener, while clicks on the title
 * forward to a separate title listener. Both delegators read their target at click time, so
 * listeners can be set before or after children are added.
 */
package de.belvonia.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belvonia.android.R;

public class TitledHorizontalScrollView extends LinearLayout {

    private static final String TAG = TitledHorizontalScrollView.class.getSimpleName();

    private HorizontalScrollView _scrollView;
    /**
     * Receives every child added to this view after inflation.
     */
    private LinearLayout _scrollViewLayout;
    private TextView _title;
    private OnClickListener _onItemClickListener;
    private OnClickListener _onTitleClickListener;
    private OnClickListener _itemClickListenerDelegator = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClickListener");
            if (_onItemClickListener != null) {
                _onItemClickListener.onClick(v);
            }
        }
    };
    
    /**
     * A fixed listener on the title, so setOnTitleClickListener can change or clear the target
     * without touching the title view.
     */
    private OnClickListener _titleClickListenerDelegator = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClickListener");
            if (_onTitleClickListener != null) {
                _onTitleClickListener.onClick(v);
            }
        }
    };

    public TitledHorizontalScrollView(Context context) {
        this(context, null);
    }

    public TitledHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation runs before _scrollViewLayout is assigned, so the layout's own views fall
        // through to LinearLayout's addView instead of being redirected.
        inflater.inflate(R.layout.widget_titled_horizontal_scroll_view, this, true);

        this._title = (TextView) findViewById(R.id.title);
        this._scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        this._scrollViewLayout = (LinearLayout) findViewById(R.id.scroll_view_layout);
        // Attached once here; while no title listener is set, title clicks do nothing.
        _title.setOnClickListener(_titleClickListenerDelegator);

        // Attribute loading is skipped when isInEditMode() is true, as in a layout preview.
        if (!isInEditMode()) {
            // Load properties
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitledHorizontalScrollView, 0, 0);

            final String title = typedArray.getString(R.styleable.TitledHorizontalScrollView_android_title);
            // A missing or empty title keeps the text from the inflated layout.
            if (title != null && title.length() > 0) {
                setTitle(title);
            }

            // Without the attribute, the title background falls back to R.color.white.
            final int bg = typedArray.getResourceId(R.styleable.TitledHorizontalScrollView_titleBackground, R.color.white);
            setTitleBackground(bg);

            // The TypedArray is handed back to the framework once both values are read.
            typedArray.recycle();
        }
    }

    public CharSequence getTitle() {
        return this._title.getText();
    }

    public void setTitle(CharSequence title) {
        this._title.setText(title);
    }

    public void setTitleBackground(int res) {
        this._title.setBackgroundResource(res);
    }

    public void setTitleBackground(Drawable d) {
        this._title.setBackgroundDrawable(d);
    }

    public void setOnItemClickListener(final OnClickListener l) {
        _onItemClickListener = l;
    }
    
    public void setOnTitleClickListener(final OnClickListener l) {
        _onTitleClickListener = l;
    }
    
    @Override
    public void addView(View child) {
        if (_scrollViewLayout == null) { 
            super.addView(child);
        } else {
            // The child's own click listener is replaced by the delegator, so its clicks reach
            // only the listener set with setOnItemClickListener.
            child.setOnClickListener(_itemClickListenerDelegator);
            _scrollViewLayout.addView(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (_scrollViewLayout == null) { 
            super.addView(child, index);
        } else {
            child.setOnClickListener(_itemClickListenerDelegator);
            // The index counts among the items in the inner layout, not among the title and scroll
            // view.
            _scrollViewLayout.addView(child, index);
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        if (_scrollViewLayout == null) {
            super.addView(child, width, height);
        } else {
            child.setOnClickListener(_itemClickListenerDelegator);
            _scrollViewLayout.addView(child, width, height);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (_scrollViewLayout == null) {
            super.addView(child, params);
        } else {
            child.setOnClickListener(_itemClickListenerDelegator);
            _scrollViewLayout.addView(child, params);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (_scrollViewLayout == null) {
            super.addView(child, index, params);
        } else {
            child.setOnClickListener(_itemClickListenerDelegator);
            _scrollViewLayout.addView(child, index, params);
        }
    }
}
