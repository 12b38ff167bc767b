/*
 * Lays out one Button per character of a character set as a grid of TableRows; init reads the set
 * and the column count from the XML attributes before update builds the rows.
 */
package de.belvonia.verkehrszeichenapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.helper.AttributeSetHelper;

public class CharacterPad extends TableLayout {
	private int numCols;
	private int numRows;
	private CharSequence chars;

	public CharacterPad(Context context) {
		super(context);
		init(null);
		update();
	}
	
	public CharacterPad(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
		update();
	}

	private void init(AttributeSet attrs) {
		AttributeSetHelper attrsHelper = new AttributeSetHelper(attrs);
		numCols = attrsHelper.getAttributeIntValue(R.attr.numCols, 0);
		numRows = attrsHelper.getAttributeIntValue(R.attr.numRows, 0);
		// Without a charSet attribute the pad shows the ten digits.
		chars = attrsHelper.getAttributeStringValue(R.attr.charSet, "0123456789");
	}
	
	private void update() {
		removeAllViews();
		
		int curCol=0, curRow=0;
		TableRow row = null;
		for (int i=0; i<chars.length(); i++) {
			if (row == null) {
				row = new TableRow(getContext());
				row.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
			}
			
			char ch = chars.charAt(i);			
			Button btn = new Button(getContext());
			btn.setText(String.valueOf(ch));
			btn.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			
			row.addView(btn);
			
			curCol++;
			// Wraps after numCols buttons: with ten digits and numCols 3 the rows hold 3, 3, 3 and
			// 1 buttons; with the default 0 the test is true after every button, so each button
			// gets its own row.
			if (curCol >= numCols) {
				curRow++;
				curCol=0;
				
				/* add next row */
				addView(row);
				row = new TableRow(getContext());
				row.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
			}
		}

		/* add the last, partly filled row */
		if (row != null && row.getChildCount() > 0) {
			// The child-count check drops the empty row that is left over when the length is a
			// multiple of numCols.
			addView(row);
		}
	}
}
