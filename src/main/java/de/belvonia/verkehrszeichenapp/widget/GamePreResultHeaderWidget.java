/*
 * Shows a results header with a title and a row of ThreeStateCheckboxWidget markers, one per
 * question. The constructor inflates widget_game_pre_result and creates an empty
 * questionStatusLayout. setQuestionAmount must then fill it and attach it to widgetLayout before
 * getCheckBox, resetAllCheckBoxes or setQuestionCheckboxes have anything to act on.
 * questionCheckboxes holds the markers in display order, so index i of a values array maps to the
 * i-th marker.
 */
package de.belvonia.verkehrszeichenapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.VerkehrszeichenApp;

import java.util.ArrayList;

public class GamePreResultHeaderWidget extends LinearLayout {
	private static final String TAG = GamePreResultHeaderWidget.class
			.getSimpleName();

	ArrayList<ThreeStateCheckboxWidget> questionCheckboxes;
	LinearLayout questionStatusLayout;
	Context context;

	public GamePreResultHeaderWidget(Context context) {
		this(context, null);
	}

	public GamePreResultHeaderWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

		questionCheckboxes = new ArrayList<ThreeStateCheckboxWidget>();

		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_game_pre_result, this, true);

		questionStatusLayout = new LinearLayout(context, attrs);

		((TextView) findViewById(R.id.titleText))
				.setTypeface(VerkehrszeichenApp.fontSansItalic);

	}

	/**
	 * Appends amount checkboxes, all sharing one centred LayoutParams, and attaches
	 * questionStatusLayout. A second call would add more markers and attach the same layout again,
	 * which Android refuses because it already has a parent.
	 */
	public void setQuestionAmount(int amount) {
		LayoutParams vp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < amount; i++) {
			ThreeStateCheckboxWidget tsCheckbox = new ThreeStateCheckboxWidget(
					context);
			vp.gravity = Gravity.CENTER;
			tsCheckbox.setLayoutParams(vp);
			questionCheckboxes.add(tsCheckbox);
			questionStatusLayout.addView(tsCheckbox);
		}

		LinearLayout widgetLayout = (LinearLayout) findViewById(R.id.widgetLayout);
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1); 
		widgetLayout
				.setBackgroundResource(R.drawable.game_color_green_header);
		widgetLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		widgetLayout.addView(questionStatusLayout, params);
	}
	
	/**
	 * An index outside 0..size-1 throws.
	 */
	public ThreeStateCheckboxWidget getCheckBox(int index){
		return questionCheckboxes.get(index);
	}
	
	public int getCheckBoxAmount(){
		return questionCheckboxes.size();
	}
	
	public void resetAllCheckBoxes()
	{
		for(int i = 0; i < questionCheckboxes.size(); i++)
			questionCheckboxes.get(i).resetCheckboxState();
	}
	
	public void setQuestionCheckboxes(int [] values)
	{
		// Loops over values, not over the checkboxes: a shorter array leaves the remaining markers
		// unchanged, and a longer one throws at the first index past the list.
		for(int i = 0; i < values.length; i++)
			questionCheckboxes.get(i).setCheckboxState(values[i]);
	}
	
	public void setTitle(String title) {
		((TextView)findViewById(R.id.titleText)).setText(title);
		
	}

}
