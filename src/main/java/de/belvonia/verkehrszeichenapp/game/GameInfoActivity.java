/*
 * Shows the game rules screen and leads from it either back up or into difficulty selection. It
 * also provides a static factory for the quit-game confirmation dialog that other game screens
 * open from their home button. In that dialog, cancel dismisses it and forwards the click to the
 * caller's listener, while continue only dismisses it.
 */
package de.belvonia.verkehrszeichenapp.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.VerkehrszeichenApp;

public class GameInfoActivity extends SherlockActivity {
	
	/**
	 * Static so the dialog's listeners, created inside the static factory, can log with it.
	 */
	private static final String TAG = GameInfoActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_info);

		ActionBar ab = getSupportActionBar();
		
		// Konfiguration der ActionBar (Schaltknopf für "Zurück" und Beschriftung)
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle(R.string.title_activity_game_info);
		ab.setIcon(R.drawable.game_back_button);

		// Schriftarten setzen
		setCorrectFontTypes();
				
	}
	
	/**
	 * Methode zur Setzung korrekter Schriftarten
	 */
	private void setCorrectFontTypes() {
		
		// Überschriften
		((TextView) findViewById(R.id.title)).setTypeface(VerkehrszeichenApp.fontSansItalic);
		((TextView) findViewById(R.id.rules)).setTypeface(VerkehrszeichenApp.fontSansItalic);
		((Button) findViewById(R.id.button1)).setTypeface(VerkehrszeichenApp.fontSansItalic);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()) {
		   
		   case android.R.id.home:
			// NavUtils returns to the parent activity declared for this one.
			NavUtils.navigateUpFromSameTask(this);
			return true;
			
		   default: 
			return super.onOptionsItemSelected(item);
		}
		
	}
	
	/**
	 * Builds but does not show the dialog; callers call show(). The listener receives the dialog's
	 * cancel button as its view. GameColorSelectActivity, which passes itself, therefore finds
	 * none of its color buttons in onClick and navigates up out of the game.
	 */
	public static Dialog createGameDialog(Activity activity, final View.OnClickListener clickListener) {
		
		// Inflater und View zurück bekommen und an das Layout binden
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
		// The root is looked up in the calling activity's own views; if no view has that id, null
		// is passed and the layout is inflated on its own.
		View layout = inflater.inflate(R.layout.dialog_game_quit, (ViewGroup) activity.findViewById(R.id.layout_root));
		
		// Text für die übergebenen Text-Elemente aktualisieren
		TextView titleText = (TextView) layout.findViewById(R.id.title);
		titleText.setTypeface(VerkehrszeichenApp.fontSansItalic);
		// Title and message are set in code, replacing whatever text the layout defines.
		titleText.setText("Spiel abbrechen?");
		
		TextView messageText = (TextView) layout.findViewById(R.id.message);
		messageText.setTypeface(VerkehrszeichenApp.fontSansItalic);
		messageText.setText("Alle Spielfortschritte gehen verloren.");
		
		// Schaltknöpfe aus dem Layout holen
		final Button cancelGameButton = (Button) layout.findViewById(R.id.cancelButton);
		cancelGameButton.setTypeface(VerkehrszeichenApp.fontSansItalic);
		Button continueGameButton = (Button) layout.findViewById(R.id.continueButton);
		continueGameButton.setTypeface(VerkehrszeichenApp.fontSansItalic);
		
		// Neuen Dialog aufbauen
		final Dialog alertDialog = new Dialog(activity);
		
		// Eigenes Layout setzen
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Comes after requestWindowFeature, since Android requires window features to be requested
		// before content is set.
		alertDialog.setContentView(layout);
		
		// Listener setzen
		cancelGameButton.setOnClickListener(new View.OnClickListener() {

			// The dialog is dismissed first, so it is already closed when the caller's listener
			// navigates away.
			@Override
			public void onClick(View v) {
				
				// Schließen des Fensters
				alertDialog.dismiss();
				
				// Logging
				Log.e(TAG, "Spiel abbrechen geclickt!");
				
				// Listener des Einsenders ausführen
				clickListener.onClick(v);
				
			}
			
		});
		
		// Continuing leaves all game state untouched and only closes the dialog.
		continueGameButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Schließen des Fensters
				alertDialog.dismiss();
				
				// Logging
				Log.e(TAG, "weiter spielen geclickt!");
			}
			
		});
		
		return alertDialog;
		
	}
	
	/**
	 * Public and taking a View so a layout's click attribute can call it; opens the difficulty
	 * selection screen.
	 */
	public void onClickStartBtn(View sender) {
		
		// Neuen Intent aufbauen um auf die GameModeActivity zu wechseln
    	Intent intent = new Intent(getApplicationContext(),GameModeActivity.class);
    	
    	// Wechsel zur nächsten Activity
    	if(intent!=null) {
    		
    		startActivity(intent);
    		
    	}
		
	}
	
}
