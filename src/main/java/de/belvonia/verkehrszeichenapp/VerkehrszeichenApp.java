/*
 * Application subclass that loads nine typefaces from the app's assets at startup and keeps them
 * in public static fields, so adapters and activities can read them without an AssetManager. It
 * also holds a process-wide static alert flag with a getter and setter. The font fields stay null
 * until onCreate, or an explicit initFontsFromAsset call, has run.
 */
package de.belvonia.verkehrszeichenapp;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class VerkehrszeichenApp extends ExtendedApplication
{
  private final static String TAG = VerkehrszeichenApp.class.getSimpleName() ;
  /**
   * Starts as true and lives only in memory, so each new process begins with it true again.
   */
  private static boolean showAlert = true;
  public static Typeface fontSans;
  public static Typeface fontSansItalic;
  public static Typeface fontSansBoldItalic;
  public static Typeface fontSansBold;
  public static Typeface fontSerif;
  public static Typeface fontSerifItalic;
  public static Typeface fontSerifBoldItalic;
  public static Typeface fontSerifBold;
  public static Typeface fontSign;
  
  @Override
  public void onCreate() {
      super.onCreate();
      initFontsFromAsset(getAssets());
  }

  /**
   * Each call creates all nine typefaces again and overwrites the static fields. The paths are
   * relative to the assets folder.
   */
  public static void initFontsFromAsset(AssetManager mgr) {
    fontSans = Typeface.createFromAsset(mgr,  "fonts/BundesSansWeb-Regular.ttf");
    fontSansBold = Typeface.createFromAsset(mgr,  "fonts/BundesSansWeb-Bold.ttf");
    fontSansItalic = Typeface.createFromAsset(mgr,  "fonts/BundesSansWeb-Italic.ttf");
    fontSansBoldItalic = Typeface.createFromAsset(mgr,  "fonts/BundesSansWeb-BoldItalic.ttf");
    
    fontSerif = Typeface.createFromAsset(mgr,  "fonts/BundesSerifWeb-Regular.ttf");
    fontSerifBold = Typeface.createFromAsset(mgr,  "fonts/BundesSerifWeb-Bold.ttf");
    fontSerifItalic = Typeface.createFromAsset(mgr,  "fonts/BundesSerifWeb-Italic.ttf");
    fontSerifBoldItalic = Typeface.createFromAsset(mgr,  "fonts/BundesSerifWeb-BoldItalic.ttf");
    
    fontSign = Typeface.createFromAsset(mgr,  "fonts/EuroPlate.ttf");
  }

  public static boolean showAlert()
  {
    return showAlert;
  }
  
  public static void showAlert(boolean value) 
  {
    showAlert = value;
  }
  
}
