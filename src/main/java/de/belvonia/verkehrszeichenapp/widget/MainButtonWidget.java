/*
 * Builds a vertical main-menu button from widget_main_button with a label and a second line that
 * shows either a count or a sub-label. The setters return this, so calls can be chained. The int
 * and long setAmount overloads both convert the number to text and pass it to the protected String
 * version.
 */
package de.belvonia.verkehrszeichenapp.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.VerkehrszeichenApp;

public class MainButtonWidget extends LinearLayout {
	private static final String TAG = MainButtonWidget.class.getSimpleName();
	
	private Context _context;
	private TextView _amountTextView;
	private TextView _labelTextView;
	
	public MainButtonWidget(Context context) {
		this(context, null);
	}
	
	public MainButtonWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		_context = context;
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_main_button, this, true);
		  
		/* set default background */
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.btn_main_normal_stopsign);
		}
	  	
		setOrientation(LinearLayout.VERTICAL);
		
		_labelTextView = (TextView) findViewById(R.id.MainMenuWidgetLabel);
		_labelTextView.setTypeface(VerkehrszeichenApp.fontSansItalic);

		_amountTextView = (TextView) findViewById(R.id.numberOfSigns);
		_amountTextView.setTypeface(VerkehrszeichenApp.fontSans);
	}
	
	public MainButtonWidget setLabel(int resId) {
		// A resource id of 0 leaves the label unchanged instead of looking up a string.
		return (resId != 0) ? setLabel(getResources().getString(resId)) : this;
	}
		
	public MainButtonWidget setLabel(String label){
		_labelTextView.setText(label);	
		
		return this;
	}
	
	public MainButtonWidget setAmount(int amount) {
		return setAmount(Integer.toString(amount));
	}
	
	public MainButtonWidget setAmount(long amount) {
		return setAmount(Long.toString(amount));
	}

	protected MainButtonWidget setAmount(String amount) {
		_amountTextView.setText(amount);
		return this;
	}
	
	public MainButtonWidget setSubLabel(int resId) {
		return (resId != 0) ? setSubLabel(getResources().getString(resId)) : this;
	}
	
	public MainButtonWidget setSubLabel(String label){
		// The sub-label uses the count view and sets its size to 16sp; that size stays for any
		// later setAmount call.
		_amountTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		_amountTextView.setText(label);			
		return this;
	}

	/**
	 * Applies one typeface to both text views, replacing the fonts set in the constructor.
	 */
	public void setTypeface(Typeface tf) {
        _amountTextView.setTypeface(tf);
        _labelTextView.setTypeface(tf);
    }

    public void setTypeface(Typeface tf, int style) {
        _amountTextView.setTypeface(tf, style);
        _labelTextView.setTypeface(tf, style);
    }
}
