/*
 * A modal notice dialog built at app start. The constructor inflates the layout and registers this
 * object as key listener and, through loadLayout, as click listener of both buttons. loadLayout
 * fills in the texts and fonts. onClick passes false to VerkehrszeichenApp.showAlert before
 * dismissing. Back presses are swallowed, so only the two buttons close it.
 */
package de.belvonia.verkehrszeichenapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class DontPlayWhileDriveDialog extends Dialog implements View.OnClickListener, DialogInterface.OnKeyListener {

	protected Button cancelAppButton;
	protected Button continueAppButton;
	protected TextView titleText;
	protected TextView messageText;
	private static final String TAG = DontPlayWhileDriveDialog.class.getSimpleName();

	protected DontPlayWhileDriveDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setOnKeyListener(this);
		setContentView(R.layout.dialog_app_start);
		// Runs after setContentView because its findViewById lookups need the inflated
		// dialog_app_start layout.
		loadLayout();
	}

	private void loadLayout() {
		titleText = (TextView) findViewById(R.id.title);
		titleText.setTypeface(VerkehrszeichenApp.fontSansItalic);
		titleText.setText("Hinweis");
        
		messageText = (TextView) findViewById(R.id.message);
		messageText.setTypeface(VerkehrszeichenApp.fontSansItalic);
		messageText.setText(R.string.disclaimer);
		
		cancelAppButton = (Button) findViewById(R.id.cancelButton);
		cancelAppButton.setTypeface(VerkehrszeichenApp.fontSansItalic);
		cancelAppButton.setText(R.string.disclaimer_cancel);
		cancelAppButton.setOnClickListener(this);
		
        continueAppButton = (Button) findViewById(R.id.continueButton);
        continueAppButton.setTypeface(VerkehrszeichenApp.fontSansItalic);
        continueAppButton.setText(R.string.disclaimer_ok);
        continueAppButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The cancel button first cancels, which notifies the OnCancelListener given to the
		// constructor; both buttons then go on to the same showAlert(false) call and dismiss.
		if (v.getId() == cancelAppButton.getId()) {
			this.cancel();
		}
		VerkehrszeichenApp.showAlert(false);
		Log.e(TAG, "OK geclickt!");
		this.dismiss();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Consuming the back key means the dialog cannot be closed with it, even though it is
		// built cancelable.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        return true; // pretend we've processed it
	    } else {
	        return false; // pass on to be processed as normal
	    }
	}
}
