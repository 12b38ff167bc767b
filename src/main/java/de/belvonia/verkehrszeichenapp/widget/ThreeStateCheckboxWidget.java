/*
 * Shows one question's result as an image that switches between the empty, correct and wrong
 * drawables. Both constructors start out empty, and resetCheckboxState returns to that state. A
 * marker shows a result only after one of the setCheckboxState overloads has been called.
 */
package de.belvonia.verkehrszeichenapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.game.Game;

public class ThreeStateCheckboxWidget extends ImageView {
	private static final String TAG = ThreeStateCheckboxWidget.class.getSimpleName();
	
	public ThreeStateCheckboxWidget(Context context){
		super(context);
		this.setImageResource(R.drawable.threestatecheckbox_empty);
	}
	
	public ThreeStateCheckboxWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setImageResource(R.drawable.threestatecheckbox_empty);
		
	}
	
	/**
	 * The boolean form only reaches correct or wrong; to show empty, use resetCheckboxState or the
	 * int form.
	 */
	public void setCheckboxState(boolean correct){
		if(correct)
			this.setImageResource(R.drawable.threestatecheckbox_correct);
		else 
			this.setImageResource(R.drawable.threestatecheckbox_wrong);
			
	}
	
	/**
	 * ANSWER_RIGHT shows correct and ANSWER_WRONG shows wrong. Any other value, including
	 * ANSWER_BLANCO, shows empty.
	 */
	public void setCheckboxState(int value)
	{
		if(value == Game.ANSWER_RIGHT)
			this.setImageResource(R.drawable.threestatecheckbox_correct);
		else if (value == Game.ANSWER_WRONG)
			this.setImageResource(R.drawable.threestatecheckbox_wrong);
		else
			this.setImageResource(R.drawable.threestatecheckbox_empty);
	}
	
	public void resetCheckboxState(){
		this.setImageResource(R.drawable.threestatecheckbox_empty);
	}

}
