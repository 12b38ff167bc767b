/*
 * Inflates widget_game_question_header as a question header and gives its three text views the
 * app's italic sans typeface; afterwards only the road-sign label can change, through
 * setSignLabel.
 */
package de.belvonia.verkehrszeichenapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.VerkehrszeichenApp;

public class GameQuestionWidget extends LinearLayout {
	private static final String TAG = GameQuestionWidget.class.getSimpleName();

	/**
	 * Cached once in the constructor, so setSignLabel needs no lookup per call.
	 */
	TextView roadsignTextView;

	public GameQuestionWidget(Context context) {
		this(context, null);
	}

	public GameQuestionWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_game_question_header, this, true);

		roadsignTextView = (TextView) findViewById(R.id.roadsign);
		roadsignTextView.setTypeface(VerkehrszeichenApp.fontSansItalic);
		
		((TextView) findViewById(R.id.TextView1)).setTypeface(VerkehrszeichenApp.fontSansItalic);
		((TextView) findViewById(R.id.TextView2)).setTypeface(VerkehrszeichenApp.fontSansItalic);

	}

	public void setSignLabel(String roadSign) {
		roadsignTextView.setText(roadSign);
	}

}
