/*
 * Shows the bundled imprint HTML page in a WebView and hands each link tapped there to another app
 * instead of loading it in place. The views are injected by the generated ImprintActivity_
 * subclass, which calls initWebView once they exist. Back steps through WebView history before
 * closing.
 */
package de.belvonia.verkehrszeichenapp;

import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.SherlockActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.OptionsMenu;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_imprint)
@OptionsMenu(R.menu.activity_imprint)
public class ImprintActivity extends SherlockActivity {

	@ViewById(R.id.webView)
	WebView mWebView;
	private static final String TAG = ImprintActivity.class.getSimpleName();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	}

	@AfterViews
	protected void initWebView() {
		// Set before loadUrl so that links in the first page already go through the custom client.
		mWebView.setWebViewClient(new HelloWebViewClient());
		mWebView.loadUrl("file:///android_asset/imprint.html");
	}

	/**
	 * With no id given, the annotation binds this method by its name to the action bar home item
	 * enabled in onCreate.
	 */
	@OptionsItem
	protected void homeSelected() {
		Log.d(TAG, "onOptionsHomeSelected");
		NavUtils.navigateUpFromSameTask(this);
	}

	private class HelloWebViewClient extends WebViewClient {
		/**
		 * Returning true for every URL keeps the WebView from navigating: mailto links open a send
		 * chooser addressed to the parsed recipient, tel links open the dialer, and anything else
		 * goes to an ACTION_VIEW handler.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e(TAG, url);
			if (url.startsWith("mailto:")) {
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { MailTo.parse(url).getTo() });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			} else if (url.startsWith("tel:")) {
				Log.e(TAG, "Telefonieren nach: " + Uri.parse(url));
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			} else {
				final Uri uri = Uri.parse(url);
				final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
			return true;
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// Only key-down events are handled here; returning true consumes the back press in both
		// branches, and other keys fall through to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			switch (keyCode) {

			case KeyEvent.KEYCODE_BACK:
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
