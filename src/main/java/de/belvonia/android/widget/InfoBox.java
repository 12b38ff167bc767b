/*
 * Status box whose text view shows one of two looks: needed (red background, _iconResNeeded) or
 * not needed (green background, _iconResNotNeeded). It starts in the not-needed look. setState
 * switches between the two, and setStateIcon changes which icon a state shows the next time it is
 * applied. The layout-parameter overrides only log before deferring to LinearLayout.
 */
package de.belvonia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belvonia.android.R;

public class InfoBox extends LinearLayout {

	private final static String	TAG = InfoBox.class.getSimpleName();

	/**
	 * setState treats every value except DECLARATION_NEEDED, including DECLARATION_INFO and
	 * unknown numbers, as the not-needed state.
	 */
	public static final int 			DECLARATION_INFO = 1;
	public static final int 			DECLARATION_NOT_NEEDED = 2;
	public static final int 			DECLARATION_NEEDED = 3;
	
	private Context _context = null;
	private TextView _textView;
	
	private int		_iconResNeeded = R.drawable.u31_original;
	private int		_iconResNotNeeded =  R.drawable.u59_original;
	
	
	public InfoBox(Context context) {
		this(context, null);
	}
	
	public InfoBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		Log.d(TAG, "InfoBox.constructor");
		
		_context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		inflater.inflate(R.layout.infobox, this, true);
		
		this.setOrientation(LinearLayout.VERTICAL);

		_textView = (TextView) findViewById(R.id.declarationtextView);
		
		// Applied during construction, so the default icons are used; setStateIcon can only be
		// called afterwards.
		setStateNoDeclarationNeeded();

		
	}
	
	/*
	 *  Layout-Parameter, nur mit Logging
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
	
		Log.d(TAG, "checkLayoutParams");
		
		return super.checkLayoutParams(p);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		
		Log.d(TAG, "generateDefaultLayoutParams");
		
		return super.generateDefaultLayoutParams();
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		
		Log.d(TAG, "generateLayoutParams");
		
		return super.generateLayoutParams(attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
	
		Log.d(TAG, "generateLayoutParams");
		
		return super.generateLayoutParams(p);
	}

	@Override
	public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
		
		Log.d(TAG, "updateViewLayout");
		
		super.updateViewLayout(view, params);
	}
	
	
	public void setState(int state) {
		
		switch (state) {
		
		case DECLARATION_NEEDED: 
			setStateDeclarationNeeded();
			break;
		
		default: 
			// E.g. setState(DECLARATION_INFO) or setState(7) lands here.
			setStateNoDeclarationNeeded();
		}
		
	}
	
	private void setStateDeclarationNeeded() {
		
	      // set border
		_textView.setBackgroundResource(R.drawable.info_box_red);
		// The icon field is read each time a state is applied, so an icon set with setStateIcon
		// shows only when this state is applied again.
		_textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(_iconResNeeded), null, null, null);
		// Both states show the same string; only the background and the icon differ.
		_textView.setText(getResources().getString(R.string.infoboxtext));
	}

	private void setStateNoDeclarationNeeded() {
		
	    // set border
		_textView.setBackgroundResource(R.drawable.info_box_green);
		_textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(_iconResNotNeeded), null, null, null);
		_textView.setText(getResources().getString(R.string.infoboxtext));
	}
	
	
	public void setStateIcon(int state, int iconResource) {
		
		// Values other than DECLARATION_NEEDED and DECLARATION_NOT_NEEDED are ignored without
		// error.
		switch (state) {
		
		case DECLARATION_NEEDED: 
			_iconResNeeded = iconResource;
			break;
		
		case DECLARATION_NOT_NEEDED: 
			_iconResNotNeeded = iconResource;
			break;

		}
		
	}
	
}  // InfoBox
