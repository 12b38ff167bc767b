/*
 * Keeps the most recently constructed Application object in a static field, so code without a
 * Context can reach assets and raw resources through static helpers.
 */
package de.belvonia.android;

import android.app.Application;
import android.content.res.AssetManager;

import java.io.InputStream;

public class ExtendedApplication extends Application {
	
	private static ExtendedApplication _instance;
	
	
	public ExtendedApplication() {
		
		super();
		// The instance is recorded in the constructor, before onCreate runs; getInstance returns
		// null until the platform has constructed the application.
		_instance = this;

	}


	/*
	 * Standard Methoden
	 */
	@Override
	public void onCreate() {
		
		super.onCreate();

	}
	
	
	/*
	 * Allgemeine Hilfsfunktionen
	 */
	public static ExtendedApplication getInstance() {
		return _instance;
	}
	
	public static AssetManager getAssetManager() {
		return getInstance().getAssets();
	}
	
	public static InputStream openRawResource(int id) {
		return getInstance().getResources().openRawResource(id);
	}

}
