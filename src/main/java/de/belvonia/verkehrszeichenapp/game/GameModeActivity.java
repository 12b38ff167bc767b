package de.belvonia.verkehrszeichenapp.game;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.VerkehrszeichenApp;
import de.belvonia.verkehrszeichenapp.data.DBQuizRoadsign;
import de.belvonia.verkehrszeichenapp.data.models.QuizRoadsign;

import java.util.ArrayList;

/**
 * Diese Klasse stellt die GUI für den Spielmodus bereit. Dabei kann der Benutzer dann aus mehreren
 * Schwierigkeiten auswählen.
 */
public class GameModeActivity extends SherlockActivity {
	
	private static final String TAG = GameModeActivity.class.getSimpleName();
	
	private Dialog alertDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_mode);
		
		ActionBar ab = getSupportActionBar();
		// Konfiguration der ActionBar (Schaltknopf für Zurück und Beschriftung)
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle(R.string.title_activity_game_mode);
		// Setzung des Icons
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
		((Button) findViewById(R.id.button1)).setTypeface(VerkehrszeichenApp.fontSansItalic);
		((Button) findViewById(R.id.button2)).setTypeface(VerkehrszeichenApp.fontSansItalic);
		((Button) findViewById(R.id.button3)).setTypeface(VerkehrszeichenApp.fontSansItalic);		
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()) {
		   
		   case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
			
		   default: 
			return super.onOptionsItemSelected(item);
		}
		
	}
	
	/**
	 * Each button maps to one Game difficulty constant.
	 */
	public void onClickBtnEasy(View sender) { startGame(Game.DIFFICULTY_EASY); }
	
	public void onClickBtnMedium(View sender) { startGame(Game.DIFFICULTY_MEDIUM); }
	
	public void onClickBtnHard(View sender) { startGame(Game.DIFFICULTY_HARD); }
	
	/**
	 * In dieser Methode wird das Quiz vorbereitet. Dabei gelten
	 * folgende Regeln:
	 * 
	 * <ol>
	 * 	<li>{@link Game#questionAnswers} muss mit der Fragenanzahl initialisiert werden (anfangs werden alle Antworten auf {@link Game#ANSWER_BLANCO} gesetzt)</li>
	 * 	<li>{@link Game#currentQuestion} muss auf 0 gesetzt/zurückgesetzt werden</li>
	 * 	<li>{@link Game#questions} muss mit den QuizRoadsign-Objekten gefüllt werden</li>
	 * </ol>
	 * 
	 * @param difficulty Schwierigkeit, mit der die Fragen geladen werden
	 * 
	 * @see Game#currentQuestion
	 * @see Game#questionAnswers
	 * @see Game#questions
	 */
	public void prepareNewQuiz(int difficulty) {
		// Six zeros mean six unanswered (ANSWER_BLANCO) questions. This length also sets how many
		// questions are loaded below, so it must be assigned first. The loader's result is cast to
		// ArrayList, so the loader must return one.
		Game.questionAnswers = new int[]{ 0, 0, 0, 0, 0, 0 };
		Game.currentQuestion = 0;
		
		// Fragen laden (Anzahl: Game.questionAnswers.length)
		Game.questions = (ArrayList<QuizRoadsign>) new DBQuizRoadsign(this).loadQuizRoadsigns(Game.questionAnswers.length, difficulty, true);
		
	}
	
	/**
	 * Startet das Spiel mit der gewünschten Schwierigkeit
	 * 
	 * @param difficulty Spielmodus/Schwierigkeit, mit dem gespielt werden soll
	 */
	private void startGame(int difficulty) {
		// prepareNewQuiz resets the index to 0, so the first loaded question is used. An empty
		// result from the loader makes get throw here.
		prepareNewQuiz(difficulty);
		
		QuizRoadsign randomQuizRoadsign = Game.questions.get(Game.currentQuestion);
		// Stored globally so later steps can read the difficulty without passing it as an extra.
		Game.quizDifficulty = difficulty;
		
		Log.e(TAG, "ID der Frage:" + randomQuizRoadsign.getId());
				        				
		// Intent für die nächste Activity holen
		Intent intent = new Intent(getApplicationContext(), GameColorSelectActivity.class);				        		
		// The keys "quizID" and "signName" must match the ones GameColorSelectActivity reads.
		intent.putExtra("quizID", randomQuizRoadsign.getId());
		intent.putExtra("signName", randomQuizRoadsign.getName());
				        		
		// Neue Activity starten
		startActivity(intent);
	}
	
	/**
	 * Logs the IDs of the current questions.
	 */
	public static void listQuestionIDs() {
		// Debug output only, logged at error level.
		for (int i=0; i<Game.questions.size(); i++) {
			Log.e(TAG, "ID: "+Game.questions.get(i).getId());
		}
	}
	
}
