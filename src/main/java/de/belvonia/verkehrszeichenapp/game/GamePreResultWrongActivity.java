/*
 * Shows the screen after a wrong answer in the quiz. It marks the current question as wrong in the
 * shared static Game state and rebuilds the chosen sign from the color, shape and pictogram extras
 * inside one layout. It also names the category of the sought sign, loaded by quiz id. The save
 * button writes that layout's cached drawing as a numbered JPEG into the public Pictures folder
 * under the app's name and asks the media scanner to index it. The next button either advances
 * Game.currentQuestion and starts GameColorSelectActivity, or opens GameResultActivity after the
 * last question, while both Up and Back show the game dialog instead of leaving.
 */
package de.belvonia.verkehrszeichenapp.game;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.VerkehrszeichenApp;
import de.belvonia.verkehrszeichenapp.data.DBQuizRoadsign;
import de.belvonia.verkehrszeichenapp.data.models.QuizRoadsign;
import de.belvonia.verkehrszeichenapp.widget.GamePreResultHeaderWidget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * GamePreResultWrongActivity zeigt das falsch gewählte Verkehrszeichen an.
 * 
 * Das Bild des Verkehrszeichens kann als JPEG im Album der App gespeichert werden.
 */
public class GamePreResultWrongActivity extends SherlockActivity implements View.OnClickListener {

	/**
	 * Logger for this class
	 */
	private static final String TAG = GamePreResultWrongActivity.class.getSimpleName();
	/**
	 * saveImageToDisk appends a counter and ".jpg" to this prefix, giving
	 * Mein_Verkehrszeichen_0.jpg, Mein_Verkehrszeichen_1.jpg and so on.
	 */
	private final String IMAGENAME = "Mein_Verkehrszeichen_";

	// Header Widget
	private GamePreResultHeaderWidget gamePreResultHeader;
	private Button nextButton;
	private Button saveImageButton;

	//
	private int color;
	/**
	 * color and shape come from the intent extras and pick the background drawable in
	 * setChosenRoadsign; the shape values handled there are 0, 1 and 2.
	 */
	private int shape;
	private String signName;
	private int pictogramRessource;
	/**
	 * Identifies the question whose category is named in the title; it stays 0 when the intent
	 * carries no extras.
	 */
	private long quizId;
	private int pictogramShape;
	/**
	 * Holds the background and the pictogram of the chosen sign; its drawing cache is the bitmap
	 * the save button writes.
	 */
	private RelativeLayout pictureLayout;

	private Dialog alertDialog;
	private Handler mHandler;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle(R.string.title_activity_game_pre_result);
		ab.setIcon(R.drawable.game_exit_button);

		setContentView(R.layout.activity_game_subresult);

		// Korrekte Schriftarten im Spiel setzen
		setCorrectFontTypes();

		TextView resultText = (TextView) findViewById(R.id.resultText);
		resultText.setText("Leider falsch!");

		TextView title = (TextView) findViewById(R.id.title);
		// Beschreibung entfernen, damit nur Titel noch zu lesen ist
		TextView description = (TextView) findViewById(R.id.description);
		description.setVisibility(View.GONE);

		// Header Widget
		gamePreResultHeader = (GamePreResultHeaderWidget) findViewById(R.id.gamePreResultHeader);
		gamePreResultHeader.setQuestionAmount(Game.questionAnswers.length);
		// The current answer is recorded as wrong before the header draws the checkboxes, so
		// the header already shows this miss.
		Game.questionAnswers[Game.currentQuestion] = Game.ANSWER_WRONG;
		gamePreResultHeader.setQuestionCheckboxes(Game.questionAnswers);

		// Save Button
		saveImageButton = (Button) findViewById(R.id.saveImageButton);
		saveImageButton.setOnClickListener(this);

		// Next Button
		nextButton = (Button) findViewById(R.id.nextButton);
		nextButton.setOnClickListener(this);

		Log.e(TAG, "Frage: " + Game.currentQuestion + " ANZAHL: " + Game.questionAnswers.length);
		
		// Only on the last question, e.g. index 9 of 10, does the button label change to the
		// result text, matching nextRound, which opens GameResultActivity in that same case.
		if (Game.currentQuestion == Game.questionAnswers.length - 1){
			nextButton.setText(getString(R.string.game_to_result));
		}

		// Das Bild zum Speichern herstellen
		pictureLayout = (RelativeLayout) findViewById(R.id.photoRoadsignUploadView);
		// The drawing cache has to be on so that onClick can take pictureLayout.getDrawingCache()
		// as the image to save.
		pictureLayout.setDrawingCacheEnabled(true);

		// Daten des gewählten Verkehrszeichens übernehmen
		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();

			color = extras.getInt("color");
			shape = extras.getInt("shape");
			signName = extras.getString("signName");
			Log.e(TAG, "SIGNNAME: " + signName);
			pictogramRessource = extras.getInt("pictogramRessource");
			pictogramShape = extras.getInt("pictogramShape");
			quizId = extras.getLong("quizID");
			// Runs only after color, shape and pictogramRessource are read, because
			// setChosenRoadsign builds its images from these fields.
			setChosenRoadsign();
		}
		
		
		
		// The quiz row is loaded only for its category name, which the title below offers as a
		// hint.
		QuizRoadsign quizRoadsign = new DBQuizRoadsign(this).loadQuizRoadsign(quizId);
		String categoryName = quizRoadsign.getCategoryName();
		
		
		title.setText("Das ist nicht das gesuchte Verkehrszeichen. Schau unter der Rubrik "+ categoryName + " nach, um Hinweise zur richtigen Lösung zu erhalten.");

		mHandler = new Handler();

	}

	/**
	 * Setzt die korrekten Schriftarten(Fonts) für bestimmte Elemente im Spiel.
	 */
	private void setCorrectFontTypes() {
		((TextView) findViewById(R.id.resultText)).setTypeface(VerkehrszeichenApp.fontSansItalic);
		((TextView) findViewById(R.id.title)).setTypeface(VerkehrszeichenApp.fontSansItalic);
		((TextView) findViewById(R.id.description)).setTypeface(VerkehrszeichenApp.fontSansItalic);
		((Button) findViewById(R.id.nextButton)).setTypeface(VerkehrszeichenApp.fontSansItalic);
		((Button) findViewById(R.id.saveImageButton)).setTypeface(VerkehrszeichenApp.fontSansItalic);
	}

	private void setChosenRoadsign() {
		ImageView imageRoadSignBG = new ImageView(this);

		// Bildgröße dp --> px
		final int imageHeight = (int) (160 * this.getResources().getDisplayMetrics().density + 0.5);
		final int imageWidth = (int) (160 * this.getResources().getDisplayMetrics().density + 0.5);

		RelativeLayout.LayoutParams signParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);

		signParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageRoadSignBG.setLayoutParams(signParams);

		// Colors 0 and 1 each map shapes 0 to 2; any other color maps shapes 0 to 2 as well and
		// falls back to game_shape_circle for every other shape.
		if (color == 0) {
			switch (shape) {
				case 0:
					imageRoadSignBG.setImageResource(R.drawable.sign_bg_12);
					break;
				case 1:
					imageRoadSignBG.setImageResource(R.drawable.sign_bg_15);
					break;
				case 2:
					imageRoadSignBG.setImageResource(R.drawable.sign_bg_2);
					break;
			}
		} else if (color == 1) {
			switch (shape) {
				case 0:
					imageRoadSignBG.setImageResource(R.drawable.sign_bg_13);
					break;
				case 1:
					imageRoadSignBG.setImageResource(R.drawable.sign_bg_10);
					break;
				case 2:
					imageRoadSignBG.setImageResource(R.drawable.sign_bg_1);
					break;
			}
		} else {
			switch (shape) {
				case 0:
					imageRoadSignBG.setImageResource(R.drawable.sign_bg_14);
					break;
				case 1:
					imageRoadSignBG.setImageResource(R.drawable.sign_bg_11);
					break;
				case 2:
					imageRoadSignBG.setImageResource(R.drawable.sign_bg_3);
					break;
				default:
					imageRoadSignBG.setImageResource(R.drawable.game_shape_circle);
					break;
			}
		}

		// Both views share the same centered params, so the pictogram added next is drawn on top
		// of this background.
		pictureLayout.addView(imageRoadSignBG, signParams);
		/*
		 * Das ausgewählte Verkehrszeichen anzeigen
		 */
		ImageView imagePicto = new ImageView(this);
		imagePicto.setImageResource(pictogramRessource);
		pictureLayout.addView(imagePicto, signParams);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up in the action bar opens the game dialog from GameInfoActivity instead of
				// navigating away.
				alertDialog = GameInfoActivity.createGameDialog(this, this);
				alertDialog.show();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		if (v == saveImageButton) {
			// Reads the cached rendering of pictureLayout, background and pictogram together.
			Bitmap bitmap = pictureLayout.getDrawingCache();
			saveImageToDisk(bitmap);
		} else if (v == nextButton) {
			nextRound();
		} else {
			// Any other view that reaches this listener navigates up to the parent activity.
			NavUtils.navigateUpFromSameTask(this);
		}
	}

	/**
	 * Speichert ein Bitmap als JPEG im Album der App.
	 * 
	 * @param bitmap
	 */
	private void saveImageToDisk(Bitmap bitmap) {
		/* Lege den Ordner an, falls er noch nicht existiert */
		File path = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/"
						+ getString(R.string.app_name) + "/");

		// Creates Pictures/<app name>/ together with any missing parent folders; a folder that
		// already exists is left as it is.
		path.mkdirs();

		int fileNumber = 0;

		File file = new File(path, IMAGENAME + fileNumber + ".jpg");

		// Takes the first free number: if _0 and _1 already exist, the image is written as _2, so
		// no earlier image is overwritten.
		while (file.exists()) {
			fileNumber = fileNumber + 1;
			file = new File(path, IMAGENAME + fileNumber + ".jpg");
		}

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
			// JPEG at quality 100, the highest setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

			// The scan makes the new file visible to gallery apps.
			MediaScannerConnection.scanFile(this, new String[] {
				file.toString()
			}, null, new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {

				}
			});

		} catch (FileNotFoundException e) {
			Log.e(TAG, "FileNotFoundException while saving Image", e);
			e.printStackTrace();
			// Nothing was saved, so no toast tells of it.
			return;
		} finally {
			// The finally block closes the stream both after a successful write and after the
			// early return from the catch.
			if (fOut != null) {
				try {
					fOut.close();
				}
				catch (IOException e) {
					Log.e("IOException", "IOException");
				}
			}
		}

		/* Toast um ueber das Abspeichern zu informieren */
		Toast.makeText(this, "Gespeichert im Album:\n\"" + getString(R.string.app_name) + "\"",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Startet die nächste Frage im Spiel oder zeigt nach der letzten Frage das Ergebnis an.
	 */
	private void nextRound() {
		// Nach der letzten Frage zum Ergebnis wechseln, sonst die aktuelle Frage inkrementieren
		if (Game.currentQuestion >= Game.questionAnswers.length - 1) {
			// The bound matches the label check in onCreate, so after the last question the result
			// screen follows.
			Intent intent = new Intent(getApplicationContext(), GameResultActivity.class);
			startActivity(intent);
		} else {

			// The index is raised before the list lookup so that the following question is loaded,
			// not the one just answered.
			Game.currentQuestion++;

			// Nächste Frage laden
			QuizRoadsign quizRoadSign = Game.questions.get(Game.currentQuestion);

			Log.e(TAG, "ID der Frage:" + quizRoadSign.getId());

			Intent intent = new Intent(getApplicationContext(), GameColorSelectActivity.class);
			// Passes the next question under the same "quizID" and "signName" keys this activity
			// reads from its own extras.
			intent.putExtra("quizID", quizRoadSign.getId());
			intent.putExtra("signName", quizRoadSign.getName());
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back shows the same dialog as Up, and returning true consumes the key so the
			// activity is not closed.
			alertDialog = GameInfoActivity.createGameDialog(this, this);
			alertDialog.show();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
