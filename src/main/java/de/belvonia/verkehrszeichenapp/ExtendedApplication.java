/*
 * Keeps the running Application in a static field, set in its constructor, so static helpers can
 * reach assets and raw resources without a Context; before the platform constructs the
 * Application, getInstance returns null.
 */
package de.belvonia.verkehrszeichenapp;

import android.app.Application;
import android.content.res.AssetManager;

import java.io.InputStream;

public class ExtendedApplication extends Application {

	private static ExtendedApplication _instance;

	public ExtendedApplication() {
		ExtendedApplication.setInstance(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	public static ExtendedApplication getInstance() {
		return ExtendedApplication._instance;
	}

	private static void setInstance(final ExtendedApplication instance) {
		ExtendedApplication._instance = instance;
	}

	public static AssetManager getAssetManager() {
		return ExtendedApplication.getInstance().getAssets();
	}

	public static InputStream openRawResource(final int id) {
		return ExtendedApplication.getInstance().getResources().openRawResource(id);
	}
}
