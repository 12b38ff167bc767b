/*
 * Checks the imprint screen. It loads the bundled imprint page into a WebView, and its
 * WebViewClient passes mail, phone and web links to other apps instead of loading them. Back first
 * walks the WebView's history and only then finishes the activity. Up starts the main menu.
 * Robolectric's ShadowWebView records loaded URLs, history entries and goBack calls, so no page is
 * actually rendered.
 */
package de.belvonia.verkehrszeichenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The imprint page, its links, Back through the page history and Up. */
@RunWith(RobolectricTestRunner.class)
public class ImprintTest {

	@Test
	public void showsImprintAndHandsLinksOff() {
		ImprintActivity_ imprint = Robolectric.buildActivity(ImprintActivity_.class).setup().get();
		WebView web = (WebView) imprint.findViewById(R.id.webView);
		ShadowWebView shadowWeb = shadowOf(web);
		assertEquals("file:///android_asset/imprint.html", shadowWeb.getLastLoadedUrl());
		// The client checked here is the one the activity installed on its WebView.
		WebViewClient client = shadowWeb.getWebViewClient();

		// A true result means the WebView does not load the link itself; the intent the activity
		// started in its place is read next.
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:info@example.org"));
		Intent chooser = shadowOf(imprint).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Mail links are wrapped in a chooser, so the actual send intent sits in EXTRA_INTENT,
		// with the address as the first recipient.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("info@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// Phone links start the dialer with the same URI, which does not place a call.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:+49301234567"));
		Intent dial = shadowOf(imprint).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+49301234567", dial.getDataString());

		// Web links go to an external viewer with the URL unchanged.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://www.example.org/"));
		Intent view = shadowOf(imprint).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.org/", view.getDataString());
	}

	@Test
	public void backStepsThroughHistoryAndUpGoesToMainMenu() {
		ImprintActivity_ imprint = Robolectric.buildActivity(ImprintActivity_.class).setup().get();
		WebView web = (WebView) imprint.findViewById(R.id.webView);
		// Two history entries give the page one step to go back to.
		shadowOf(web).pushEntryToHistory("file:///android_asset/imprint.html");
		shadowOf(web).pushEntryToHistory("http://www.example.org/");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// While there is history, Back calls goBack once and the activity stays open.
		imprint.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(imprint.isFinishing());
		// A second Back must finish the activity instead of stepping back again.
		imprint.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(imprint.isFinishing());

		// A fresh activity is needed because the previous one is finishing.
		imprint = Robolectric.buildActivity(ImprintActivity_.class).setup().get();
		// clickMenuItem returns true only when the activity handled the Up item.
		assertTrue(shadowOf(imprint).clickMenuItem(android.R.id.home));
		assertEquals(MainActivity_.class.getName(),
				shadowOf(imprint).getNextStartedActivity().getComponent().getClassName());
	}
}
