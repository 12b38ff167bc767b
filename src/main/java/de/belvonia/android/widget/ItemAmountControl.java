/*
 * Vertical control with a label and a value on one row, a hidden hint line, and a SeekBar below
 * them; the value text follows the bar's progress. The control listens to its own SeekBar for
 * touches and progress changes. Below API 11 it takes over the touch-down, and the bar's padding
 * and thumb offset differ by API level.
 */
package de.belvonia.android.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ItemAmountControl extends LinearLayout implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

	private TextView labelText = null;
	private TextView valueText = null;
	private TextView hintText = null;
	private SeekBar seekBar = null;
	
	/*
	 * Konstruktoren
	 */
	public ItemAmountControl(Context context) {
		super(context);
		
		initialize(context);
	}
	
	/*
	 * Allgemeine Initialisierungssequenz
	 */
	private void initialize(Context context){
		// Vertical orientation stacks the text row, the hint and the seek bar in the order they
		// are added.
		setOrientation(LinearLayout.VERTICAL);

		initTextBlock(context);
		
		// Nun der Slider
		
		initSeekBar(context);
	
	}
	
	private void initSeekBar(Context context) {
		
		seekBar = new SeekBar(context);
		
		// The range is 0 to 100 until setMaxAmount changes it.
		seekBar.setMax(100);
		seekBar.setOnTouchListener(this);
		seekBar.setOnSeekBarChangeListener(this);

		// API 11 (Honeycomb) and later get padding of -5 pixels on each side and
		// a thumb offset of -5, older releases a thumb offset of 2.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			seekBar.setPadding(-5, 0 , -5, 0);
			seekBar.setThumbOffset(-5);			
		} else {
			seekBar.setThumbOffset(2);
		}
		
		// Added after initTextBlock, so the bar sits below the text row and the hint.
		addView(seekBar, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
	}
	
	private void initTextBlock(Context context) {
		
		LinearLayout layout = new LinearLayout(context);
		
		/*
		 * Label links
		 */
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		lp.gravity = Gravity.LEFT;
		// Label and value both get weight 1 with FILL_PARENT width, so the row is split between
		// them.
		lp.weight	= 1;
		
		labelText = new TextView(context);
		labelText.setText("Label");
		
		layout.addView(labelText, lp);
		
		/*
		 * Amount rechts
		 */
		LayoutParams lp1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		lp1.gravity = Gravity.RIGHT;
		lp1.weight	= 1;
		
		valueText = new TextView(context);
		valueText.setText("Value");
		// Text gravity right-aligns the number inside its half of the row, in addition to the
		// layout gravity.
		valueText.setGravity(Gravity.RIGHT);
		
		layout.addView(valueText, lp1);
		
		// alles zusammen im Textblock
		addView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		/*
		 * evtl. Hint
		 */
		hintText = new TextView(context);
		hintText.setText("Hint");
		// While GONE, the hint takes no space in the layout.
		hintText.setVisibility(View.GONE);
		
		addView(hintText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
	}
	
	/*
	 * Konstruktoren
	 */
	public ItemAmountControl(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.initialize(context);
		
	}
	
	
	/*
	 * Konstruktoren
	 */
	public ItemAmountControl(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		
		this.initialize(context);
	
	}
	
	
	/*
	 * Set MaxAmount anfordern
	 */
	public void setMaxAmount(int value) {
		
		// Progress is still shown as a raw number between 0 and this value.
		seekBar.setMax(value);
	}
	
	
	/*
	 * Touch-Behandlung der SeekBar
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		boolean returnValue = false;
		
		// nur vor API 11 wird der Touch selbst behandelt
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				
				// Consuming ACTION_DOWN keeps a tap from making the thumb jump; later move events
				// return false and reach the SeekBar, so dragging still works.
				seekBar.setProgress(seekBar.getProgress());
				
				returnValue = true; // Touch consumed
			} else {
				returnValue = false; /* Otherwise, repeated events will be handled */
			}
		}
		
		// From API 11 on this always returns false, and the SeekBar handles all touches itself.
		return returnValue;
	}
	
	
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is ignored, so both dragging and setProgress calls update the shown number.
		valueText.setText(String.valueOf(progress));
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	
}
