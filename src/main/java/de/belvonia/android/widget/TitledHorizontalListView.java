/*
 * A titled horizontal list. The constructor inflates a title TextView and a HorizontalListView,
 * then applies a title and a title background from styled attributes. Children added to this view
 * after inflation are routed into the list and get a click listener that forwards to the one set
 * with setOnItemClickListener(OnClickListener). The adapter and the AdapterView-style selection,
 * click and long-click listeners are passed straight to the list.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import de.belvonia.android.R;

public class TitledHorizontalListView extends LinearLayout {

    private static final String TAG = TitledHorizontalListView.class.getSimpleName();

    private HorizontalListView _listView;
    private TextView _title;
    private OnClickListener _onItemClickListener;
    /**
     * Reads _onItemClickListener at click time, so a listener set after children were added still
     * gets their clicks, and a null listener drops them.
     */
    private OnClickListener _itemClickListenerDelegator = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClickListener");
            if (_onItemClickListener != null) {
                _onItemClickListener.onClick(v);
            }
        }
    };

    public TitledHorizontalListView(Context context) {
        this(context, null);
    }

    public TitledHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // While the layout inflates into this view, _listView is still null, so the addView
        // overrides pass the layout's own views to LinearLayout; only later additions go into the
        // list.
        inflater.inflate(R.layout.widget_titled_horizontal_list_view, this, true);

        this._title = (TextView) findViewById(R.id.title);
        this._listView = (HorizontalListView) findViewById(R.id.list);

        // Attribute loading is skipped when isInEditMode() is true, as in a layout preview.
        if (!isInEditMode()) {
            // Load properties
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitledHorizontalScrollView, 0, 0);

            final String title = typedArray.getString(R.styleable.TitledHorizontalScrollView_android_title);
            // A missing or empty title keeps whatever text the inflated layout gave the title
            // view.
            if (title != null && title.length() > 0) {
                setTitle(title);
            }

            // Without the attribute, the title background falls back to R.color.white.
            final int bg = typedArray.getResourceId(R.styleable.TitledHorizontalScrollView_titleBackground, R.color.white);
            setTitleBackground(bg);

            // The TypedArray is handed back to the framework once read, as TypedArray requires.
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
    
    /**
     * This View.OnClickListener only reaches children added through addView; the
     * AdapterView.OnItemClickListener overload below goes to the list instead.
     */
    public void setOnItemClickListener(final OnClickListener l) {
        _onItemClickListener = l;
    }

    @Override
    public void addView(View child) {
        if (_listView == null) { 
            super.addView(child);
        } else {
            // Replaces any click listener the child already had.
            child.setOnClickListener(_itemClickListenerDelegator);
            _listView.addView(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (_listView == null) { 
            super.addView(child, index);
        } else {
            child.setOnClickListener(_itemClickListenerDelegator);
            _listView.addView(child);
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        if (_listView == null) {
            super.addView(child, width, height);
        } else {
            child.setOnClickListener(_itemClickListenerDelegator);
            _listView.addView(child, width, height);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (_listView == null) {
            super.addView(child, params);
        } else {
            child.setOnClickListener(_itemClickListenerDelegator);
            _listView.addView(child, params);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (_listView == null) {
            super.addView(child, index, params);
        } else {
            child.setOnClickListener(_itemClickListenerDelegator);
            _listView.addView(child, index, params);
        }
    }

    public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
        this._listView.setOnItemSelectedListener(listener);
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        this._listView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(final AdapterView.OnItemLongClickListener listener) {
        this._listView.setOnItemLongClickListener(listener);
    }

    public void setAdapter(final ListAdapter adapter) {
        this._listView.setAdapter(adapter);
    }
}
