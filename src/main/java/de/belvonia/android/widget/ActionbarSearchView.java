/*
 * Compound search field for an action bar. It inflates a layout with an EditText and a clear
 * button, and shows the button only while there is text. It forwards text changes, the keyboard's
 * search action and focus changes to listeners set from outside. Text changes reach the query
 * listener only when the text differs from the last one seen, and focus changes also show or hide
 * the soft keyboard.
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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.belvonia.android.R;

public class ActionbarSearchView extends RelativeLayout {

	private final static String TAG = ActionbarSearchView.class.getSimpleName();
	
	private CharSequence 							_oldQueryText;
	
	private SearchView.OnQueryTextListener			_onQueryChangeListener;
	private OnFocusChangeListener					_onQueryTextFocusChangeListener;
	
	private Context 								_context = null;	
	
	private Button 									_xButton = null;	
	
	private EditText _queryTextView;
	
	/*
	 * Implementation des TextWatchers
	 */
	private TextWatcher _textWatcher = new TextWatcher() {
		
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		// Runs on every edit, including setText from the clear button and from setQueryText, so
		// changes made in code are reported like typed ones.
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// X-Button nur bei vorhandenem Text anzeigen
			if (s.toString().equals("")){ 
				_xButton.setVisibility(Button.GONE);
			} else {
				_xButton.setVisibility(Button.VISIBLE);
			}
			
			ActionbarSearchView.this.onTextChanged(s);
		}
		
	};
	
	
	/*
	 * Constructor
	 */
	public ActionbarSearchView(Context context) {
		// Creation from code passes null attributes, so the layout is inflated the same way as
		// when created from XML.
		this(context, null);
		_context = context;
	}
	
	public ActionbarSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true makes the inflated views children of this layout, so the findViewById
		// calls below find them.
		inflater.inflate(R.layout.actionbar_searchview, this, true);
		
		_xButton = (Button) findViewById(R.id.xbutton);
		_xButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Clearing goes through the TextWatcher, which hides this button and reports the
				// empty text to the query listener.
				_queryTextView.setText("");
			}
		});
		
		_queryTextView = (EditText) findViewById(R.id.search_text);
		_queryTextView.setTextColor(getResources().getColor(R.color.black));
		// The watcher is attached only after _xButton is assigned, because onTextChanged uses it.
		_queryTextView.addTextChangedListener(_textWatcher);
		// die Actions fuer die Suchfunktion
		_queryTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed, and it returns true even with no listener;
				// for other actions false lets the EditText apply its default handling. The submit
				// also fires for empty text.
				if (actionId==EditorInfo.IME_ACTION_SEARCH) {
					if (_onQueryChangeListener != null) {
						// Concatenating with "" turns the Editable into a String.
						_onQueryChangeListener.onQueryTextSubmit(""+_queryTextView.getText());
					}
					return true;
				}
				return false;
			}
		});
		_queryTextView.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (hasFocus) {
					// Gaining focus requests the soft keyboard for this field; losing focus hides
					// it for this field's window.
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
				} else {
					imm.hideSoftInputFromWindow( v.getWindowToken(), 0 ); 
				}
				Log.d("TEST", "TEST, hasFocus=" + hasFocus);
				if (_onQueryTextFocusChangeListener!= null) {
					_onQueryTextFocusChangeListener.onFocusChange(v, hasFocus);
				}
			}
		});
		
	}
	
	/*
	 * Listener - Handling
	 */
	public void setOnQueryTextFocusChangeListener(OnFocusChangeListener listener) {
        _onQueryTextFocusChangeListener = listener;
    }
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        _onQueryChangeListener = listener;
    }
	

	private void onTextChanged(CharSequence newText) {
		// TextUtils.equals compares contents, so an event carrying the same text as before is not
		// forwarded. The first change is always forwarded, because _oldQueryText starts as null.
		if (_onQueryChangeListener != null && !TextUtils.equals(newText, _oldQueryText)) {
            _onQueryChangeListener.onQueryTextChange(newText.toString());
        }

        // Stored as a String copy, so later edits to the CharSequence passed in cannot change what
        // the next comparison uses.
        _oldQueryText = newText.toString();
	}
	

	/* 
	 * Hier wird der aktuelle Text im Suchfenster gesetzt
	 */
	public void setQueryText(String queryText) {

		// After construction the field is set from the layout; the check only guards against a
		// null view.
		if (_queryTextView!=null) {
			_queryTextView.setText(queryText);
		}
	}
	
	
	/**
	 * @return the query text view
	 */
	public EditText getQueryTextView() {
		return _queryTextView;
	}
	
	/**
	 * Hinweisetext wird gesetzt
	 */
	public void setHint(CharSequence hint) {
		_queryTextView.setHint(hint);
	}
	
	/**
	 * Hinweisetext wird gesetzt
	 */
	public void setHint(int resid) {
		_queryTextView.setHint(resid);
	}
	
}
