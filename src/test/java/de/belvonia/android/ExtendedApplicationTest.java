/*
 * Robolectric tests that run one check against two ExtendedApplication classes: the app's own, and
 * the library's, which @Config installs as the running application. check requires the returned
 * instance to be Robolectric's running application. It reads the start of an HTML asset and the
 * first bytes of a drawable opened as a raw resource through the class's static accessors.
 */
package de.belvonia.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.belvonia.verkehrszeichenapp.R;

/** Both ExtendedApplication copies reach the running application's assets and resources. */
@RunWith(RobolectricTestRunner.class)
public class ExtendedApplicationTest {

	private static void check(Object instance, AssetManager assets, InputStream raw) throws IOException {
		assertSame(RuntimeEnvironment.getApplication(), instance);
		InputStream imprint = assets.open("imprint.html");
		// Only asks that the asset's first bytes contain '<', which shows the file was found and
		// read as text.
		assertTrue(new String(readFew(imprint, 200), "UTF-8").contains("<"));
		byte[] png = { (byte) 0x89, 'P', 'N', 'G' };
		// The raw resource must start with the PNG file signature, which shows the drawable's
		// bytes arrive unconverted.
		assertArrayEquals(png, readFew(raw, 4));
	}

	private static byte[] readFew(InputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		// A single read call, so the result holds at most n bytes and can be shorter. The stream
		// is always closed afterwards.
		int read = in.read(b);
		in.close();
		return Arrays.copyOf(b, read);
	}

	@Test
	public void appCopyServesVerkehrszeichenApp() throws IOException {
		check(de.belvonia.verkehrszeichenapp.ExtendedApplication.getInstance(),
				de.belvonia.verkehrszeichenapp.ExtendedApplication.getAssetManager(),
				de.belvonia.verkehrszeichenapp.ExtendedApplication.openRawResource(R.drawable.orange_white_bg));
	}

	@Test
	@Config(application = ExtendedApplication.class)
	public void libraryCopyServesItsApplication() throws IOException {
		check(ExtendedApplication.getInstance(), ExtendedApplication.getAssetManager(),
				ExtendedApplication.openRawResource(R.drawable.orange_white_bg));
	}
}
