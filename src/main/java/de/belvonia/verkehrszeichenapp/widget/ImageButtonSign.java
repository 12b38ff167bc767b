/*
 * An ImageButton whose customAttr value comes from XML, or else from the imageButtonSignStyle
 * theme attribute, or else from the Widget_ImageButton_Sign style.
 */
package de.belvonia.verkehrszeichenapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageButton;

import de.belvonia.verkehrszeichenapp.R;

public class ImageButtonSign extends ImageButton {

	private String customAttr;

	public ImageButtonSign(Context context) {
		this(context, null);
	}

	public ImageButtonSign(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.imageButtonSignStyle);
	}

	public ImageButtonSign(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.ImageButtonSign, defStyle,
				R.style.Widget_ImageButton_Sign);

		customAttr = array.getString(R.styleable.ImageButtonSign_customAttr);

		// The TypedArray must be recycled once the value has been read, so that it can be reused.
		array.recycle();
	}
}
