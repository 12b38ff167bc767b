package de.belvonia.verkehrszeichenapp.game;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import de.belvonia.verkehrszeichenapp.MainActivity_;
import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.VerkehrszeichenApp;
import de.belvonia.verkehrszeichenapp.data.DBRoadsign;
import de.belvonia.verkehrszeichenapp.data.models.QuizRoadsign;
import de.belvonia.verkehrszeichenapp.data.models.Roadsign;
import de.belvonia.verkehrszeichenapp.widget.GamePreResultHeaderWidget;

/**
 * GameResultActivity 
 * 
 * Die GameResultActivity wird ausgegeben, sobald im Spiel alle Fragen beantwortet wurden. <br>
 * Der Benutzer kann hier die Erfolge seiner getätigten Runde betrachten und danach entwerder erneut im selben
 * Schwierigkeitsgrad spielen, in den nächst höheren Schwierigkeitsgrad wechseln oder es sein lassen.
 *
 */
public class GameResultActivity extends SherlockActivity implements View.OnClickListener {

	/**
	 * Logger for this class
	 */
	private static final String TAG = GameResultActivity.class.getSimpleName();

	private Dialog alertDialog;

	/** Das Ergebnis-Element, welches den aktuellen Fortschritt darstellt */
	private GamePreResultHeaderWidget gameResultHeader;

	/** Text, welches das Resultat (Anzahl der richtigen Verkehrszeichen, Schwierigkeitsgrad, ...) darstellt. */
	private TextView resultText;
	/** Button, welcher den nächsten Schwierigkeitsgrad einleitet. */
	private Button weiterButton;
	/** Button, welcher das aktuelle Spiel wiederholt. */
	private Button replayButton;
	/** Wenn dieser Wahrheitswert wahr ist, wird der weiterButton angezeigt. Ansonsten nicht. */
	private boolean levelComplete = false;
	/** Text, welcher zum Schluss angepasst wird (Einfach, Mittel, Schwer) */
	private String difficultyLevel;

	private Handler mHandler;

	private Bundle parameters;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game_result);

		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle(R.string.title_activity_game_result);
		ab.setIcon(R.drawable.game_exit_button);

		// Buttons mit On-Click-Listener belegen
		replayButton = (Button) findViewById(R.id.replayButton);
		replayButton.setOnClickListener(this);

		weiterButton = (Button) findViewById(R.id.weiterButton);
		weiterButton.setOnClickListener(this);

		// Resultat-Header setzen und Texte darin anpassen
		gameResultHeader = (GamePreResultHeaderWidget) findViewById(R.id.gameResultHeaderWidget);
		gameResultHeader.setQuestionAmount(Game.questionAnswers.length);
		gameResultHeader.setQuestionCheckboxes(Game.questionAnswers);
		gameResultHeader.setTitle(getString(R.string.game_end_of_round));

		resultText = (TextView) findViewById(R.id.resultText);

		// Korrekte Schriftarten setzen
		setCorrectFontTypes();

		// Ergebnis des Spiels auswerten und Texte anpassen
		analyseResults();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Wertet die Resultate der Spielrunde aus. Hält fest, ob ein neues Level freigeschaltet wird oder nicht. Ändert Texte und Buttons im Layout.
	 */
	private void analyseResults() {
		TextView resultTitle = (TextView) findViewById(R.id.congratsTextView);

		// Ergebnis auswerten und Header, und Button anpassen
		if (Game.getWonQuestions() == Game.questionAnswers.length) {
			levelComplete = true;
			resultTitle.setText("Herzlichen Glückwunsch!");
			replayButton.setVisibility(View.GONE);

			Log.e(TAG, "Level Complete!");
		} else if (Game.getWonQuestions() >= Game.questionAnswers.length / 2) {
			Log.e(TAG, "Level NOT Complete but good!");
			resultTitle.setText(R.string.game_not_successful);
			replayButton.setVisibility(View.VISIBLE);
		}else {
			Log.e(TAG, "Level NOT Complete... not at all!");
			resultTitle.setText(R.string.game_again);
			replayButton.setVisibility(View.VISIBLE);
		}

		// Button anpassen
		setNextLevelButton();

		// Resultattext anpassen
		setResultText();
	}

	/**
	 * Setzt die korrekten Schriftarten(Fonts) für bestimmte Elemente im Spiel.
	 */
	private void setCorrectFontTypes() {
		((TextView) findViewById(R.id.congratsTextView)).setTypeface(VerkehrszeichenApp.fontSansItalic);
		resultText.setTypeface(VerkehrszeichenApp.fontSansItalic);
		replayButton.setTypeface(VerkehrszeichenApp.fontSansItalic);
		weiterButton.setTypeface(VerkehrszeichenApp.fontSansItalic);
	}

	/**
	 * Bestimmt wie der weiterButton angezeigt wird.
	 */
	private void setNextLevelButton() {
		if (levelComplete) {
			Log.e(TAG, "Button verfügbar");

			// Easy offers medium, medium offers hard, and any other difficulty turns the button into
			// "Beenden".
			if (Game.quizDifficulty == Game.DIFFICULTY_EASY) {
				weiterButton.setBackgroundResource(R.drawable.medium_button_fix);
			}
			else if (Game.quizDifficulty == Game.DIFFICULTY_MEDIUM) {
				weiterButton.setBackgroundResource(R.drawable.hard_button_fix);
			}
			else {
				weiterButton.setText("Beenden");
				weiterButton.setBackgroundResource(R.drawable.cancel_game_button);
			}

		} else {
			Log.e(TAG, "Weiter-Button verschwinden lassen");
			weiterButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Stellt das Rundenergebnis in Textform dar.
	 */
	private void setResultText() {
		String resultTextBlock1 = getString(R.string.game_result_block1);
		String resultTextBlock2 = String.format(getString(R.string.game_result_block2), Game.getWonQuestions(),
				Game.questionAnswers.length);
		
		String resultTextBlock3 = getString(R.string.game_result_block3);
		String resultTextBlock4 = getString(R.string.game_result_block4);

		// Unknown difficulty values fall back to the first level's text.
		switch (Game.quizDifficulty) {
			case Game.DIFFICULTY_EASY:
				difficultyLevel = getString(R.string.game_difficulty_level1);
				break;
			case Game.DIFFICULTY_MEDIUM:
				difficultyLevel = getString(R.string.game_difficulty_level2);
				break;
			case Game.DIFFICULTY_HARD:
				difficultyLevel = getString(R.string.game_difficulty_level3);
				break;
			default:
				difficultyLevel = getString(R.string.game_difficulty_level1);
		}

		Spannable wordtoSpan = new SpannableString(resultTextBlock1 + resultTextBlock2 + resultTextBlock3 + difficultyLevel + resultTextBlock4);

		// Färbe Anzahl der richtigen Antworten und Schwierigkeitsgrad grün
		final int colorBrightGreen = getResources().getColor(R.color.gameBrightGreen);
		final ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(colorBrightGreen);
		final ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(colorBrightGreen);

		// Span offsets come from the lengths of the concatenated blocks. If block1 has 10 chars
		// and block2 has 7, the first span covers [10, 17). EXCLUSIVE_EXCLUSIVE keeps text
		// inserted at the edges uncolored.
		wordtoSpan.setSpan(colorSpan1, resultTextBlock1.length(), resultTextBlock1.length() + resultTextBlock2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The second span starts after block3 and covers exactly the difficulty text.
		wordtoSpan.setSpan(colorSpan2, resultTextBlock1.length() + resultTextBlock2.length() + resultTextBlock3.length(), resultTextBlock1.length()
				+ resultTextBlock2.length() + resultTextBlock3.length() + difficultyLevel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		resultText.setText(wordtoSpan);
	}

	@Override
	public void onClick(View view) {

		if (view == replayButton) {
			Log.e(TAG, "REPLAY");
			startNewGame(Game.quizDifficulty);
		}

		else if (view == weiterButton) {
			// At the hard difficulty there is no higher level, so "Weiter" returns to MainActivity_
			// instead of starting a game.
			if (Game.quizDifficulty == Game.DIFFICULTY_HARD) {
				// Das Spiel über das Menü beenden
				Intent intent = new Intent(this, MainActivity_.class);
				NavUtils.navigateUpTo(this, intent);
			}

			else {
				int newDifficulty = Game.quizDifficulty + 1;
				startNewGame(newDifficulty);
			}

		} else {
			NavUtils.navigateUpFromSameTask(this); // Die Logik für Zurück-Button
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Das Spiel über die Navigation beenden
			case android.R.id.home:
				// Up navigation happens here, and the item is still passed to super afterwards.
				NavUtils.navigateUpFromSameTask(this);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void startNewGame(int level) {
		// prepareNewQuiz is called on a directly created instance. Game.questions and
		// Game.currentQuestion are read right after, so this call must come first.
		GameModeActivity gma = new GameModeActivity();
		gma.prepareNewQuiz(level);

		QuizRoadsign quizRoadSign = Game.questions.get(Game.currentQuestion);
		DBRoadsign database = new DBRoadsign(this);
		Roadsign roadSign = database.loadRoadsign(quizRoadSign.getRoadsignId());

		Log.e(TAG, "Next Level at difficulty: " + level);
		Log.e(TAG, "ID der Frage:" + quizRoadSign.getId());

		Intent intent = new Intent(getApplicationContext(), GameColorSelectActivity.class);
		intent.putExtra("quizID", quizRoadSign.getId());
		// The sign name is taken from the loaded Roadsign, whereas nextRound in the pre-result
		// screen uses QuizRoadsign.getName().
		intent.putExtra("signName", roadSign.getName());
		// The global difficulty is only updated here, after prepareNewQuiz has already received
		// the level as an argument.
		Game.quizDifficulty = level;
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Zurück-Button wird ignoriert
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
