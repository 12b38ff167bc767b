/*
 * Builds a compound button for one road-sign category by inflating widget_roadsigncategory_button
 * into this LinearLayout and keeping references to its title, count and image views. The getters
 * and setters read and write those child views directly, so they hold no state of their own and
 * work only after the constructor has run.
 */
package de.belvonia.verkehrszeichenapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.VerkehrszeichenApp;

public class CategoryButtonWidget extends LinearLayout {
	private static final String TAG = CategoryButtonWidget.class.getSimpleName();

	private TextView _title = null;
	private TextView _amount = null;
	private ImageView _image = null;

	/**
	 * Public so callers can reach the inflated inner area without a getter; it is null if the
	 * layout has no R.id.button_area.
	 */
	public LinearLayout button_area;

	public CategoryButtonWidget(Context context) {
		this(context, null);
	}

	public CategoryButtonWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_roadsigncategory_button, this, true);

		_title = (TextView) findViewById(R.id.title);
		_title.setTypeface(VerkehrszeichenApp.fontSansItalic);
		_amount = (TextView) findViewById(R.id.amount);
		_amount.setTypeface(VerkehrszeichenApp.fontSans);

		_image = (ImageView) findViewById(R.id.signImage);

		button_area = (LinearLayout) findViewById(R.id.button_area);
	}

	public CharSequence getTitle() {
		return _title.getText();
	}

	public void setTitle(CharSequence title) {
		_title.setText(title);
	}

	public CharSequence getAmount() {
		return _amount.getText();
	}

	public void setAmount(CharSequence amount) {
		_amount.setText(amount);
	}
	
	public void setImageResource(int resId) {
		_image.setImageResource(resId);		
	}
}
