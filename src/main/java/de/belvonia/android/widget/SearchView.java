/*
 * A search box that wraps an inflated EditText and turns its events into query callbacks. Every
 * text change, typed or set through setQueryText, passes through the text watcher to
 * onTextChanged, which calls onQueryTextChange only when the text differs from the last one seen.
 * The keyboard's search action calls onQueryTextSubmit, and focus changes of the text field go to
 * a separate focus listener. setQueryTextView wires all of this; the constructor calls it with the
 * field from the layout.
 */
package de.belvonia.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belvonia.android.R;

public class SearchView extends LinearLayout {
    private static final String TAG = SearchView.class.getSimpleName();
    private EditText _queryTextView;
    /**
     * Last text seen by the watcher, null at first; TextUtils.equals treats null as different from
     * any text, so the first change always counts as new.
     */
    private CharSequence _oldQueryText;
    private OnQueryTextListener _onQueryChangeListener;
    private OnFocusChangeListener _onQueryTextFocusChangeListener;
    private Context _context = null;
    /**
     * Kept in a field so the same watcher is added to whichever EditText setQueryTextView
     * receives.
     */
    private TextWatcher _textWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            SearchView.this.onTextChanged(s);
        }

        public void afterTextChanged(Editable s) {
        }
    };

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_view, this, true);
        // Fills the parent's width and wraps its height by default.
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        setQueryTextView((EditText) this.findViewById(R.id.search_text));
    }

    public SearchView(Context context) {
        this(context, null);
        _context = context;
        Log.d(TAG, "SearchView created ");
    }

    /**
     * Both methods return a boolean, but this view ignores those results.
     */
    public interface OnQueryTextListener {
        public boolean onQueryTextSubmit(String query);

        public boolean onQueryTextChange(String newText);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        _onQueryChangeListener = listener;
    }

    public void setOnQueryTextFocusChangeListener(OnFocusChangeListener listener) {
        _onQueryTextFocusChangeListener = listener;
    }

    private void onTextChanged(CharSequence newText) {
        // For example, "ab" followed by another event carrying "ab" calls nothing, while "ab" then
        // "abc" calls onQueryTextChange("abc").
        if (_onQueryChangeListener != null && !TextUtils.equals(newText, _oldQueryText)) {
            _onQueryChangeListener.onQueryTextChange(newText.toString());
        }
        // Updated even with no listener set, so a listener attached later is compared against the
        // current text.
        _oldQueryText = newText.toString();
    }

    protected void onVisibilityChanged(View changedView, int visibility) {
        Log.d(TAG, "Visible");
        super.onVisibilityChanged(changedView, visibility);

    }

    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {

        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    protected void onFinishInflate() {

        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        Log.d(TAG, "attached");
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "detached");

        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishTemporaryDetach() {

        super.onFinishTemporaryDetach();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {

        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {

        super.onWindowVisibilityChanged(visibility);
    }

    public EditText getQueryTextView() {
        return _queryTextView;
    }

    /**
     * Goes through the EditText, so the watcher fires and the query listener sees the new text
     * just like typed input.
     */
    public void setQueryText(String queryText) {
        if (_queryTextView != null) {
            _queryTextView.setText(queryText);
        }
    }

    public void setQueryTextView(EditText queryTextView) {
        _queryTextView = queryTextView;
        // The field is stored before the listeners are attached, and every listener below reads
        // from it.
        _queryTextView.addTextChangedListener(_textWatcher);
        _queryTextView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touch handling to the EditText itself.
                return false;
            }

        });
        _queryTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d(TAG, "Action ID : " + actionId + " 3");
                boolean result = false;
                // Only the search action is consumed; other actions return false so the text field
                // handles them as usual. Submit sends the current text converted to a String by
                // concatenation.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (_onQueryChangeListener != null) {
                        _onQueryChangeListener.onQueryTextSubmit(_queryTextView.getText() + "");
                    }
                    result = true;
                }
                return result;
            }
        });

        _queryTextView.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d("TEST", "TEST onFocusChange");
                // The focus listener receives the EditText, not this view, as its view argument.
                if (_onQueryTextFocusChangeListener != null) {
                    _onQueryTextFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });

    }
}
