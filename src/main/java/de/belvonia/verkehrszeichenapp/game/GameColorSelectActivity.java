package de.belvonia.verkehrszeichenapp.game;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.VerkehrszeichenApp;
import de.belvonia.verkehrszeichenapp.widget.GameQuestionWidget;

/**
 * Activity to select answers for which color the sign has.
 */
public class GameColorSelectActivity extends SherlockActivity implements View.OnClickListener {
	
	/** Class name for logging purposes. */
	@SuppressWarnings("unused")
	private static final String TAG = GameColorSelectActivity.class.getSimpleName();

	private Button color1Button, color2Button, color3Button;
	private long quizId;
	private String signName;
	private Dialog alertDialog;

	GameQuestionWidget gameQuestionWidget;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_color_select);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Schriftarten setzen
		setCorrectFontTypes();

		// Definieren der Buttons
		color1Button = (Button) findViewById(R.id.color1Button);
		color2Button = (Button) findViewById(R.id.color2Button);
		color3Button = (Button) findViewById(R.id.color3Button);

		// Listener hinzufügen
		color1Button.setOnClickListener(this);
		color2Button.setOnClickListener(this);
		color3Button.setOnClickListener(this);
		
		// Das Questionwidget holen
		gameQuestionWidget = (GameQuestionWidget) findViewById(R.id.gameQuestionWidget);

		// Quiz-Fragen-ID und Name des Zeichens abholen
		if(getIntent().getExtras() != null) {

			// Without extras, quizId stays 0 and signName stays null, and both are still forwarded
			// on click.
			Bundle extras = getIntent().getExtras();

			this.quizId = extras.getLong("quizID");
			this.signName = extras.getString("signName");

			gameQuestionWidget.setSignLabel(signName);
		}

		// currentQuestion is zero-based, so the first of six questions is shown as "1" of 6.
		String actionBarTitle = String.format(getResources().getString(R.string.gameQuestionOverview), 
				(Game.currentQuestion+1), Game.questionAnswers.length);

		// Titel setzen
		getSupportActionBar().setTitle(actionBarTitle);
		
		// Icon setzen
		getSupportActionBar().setIcon(R.drawable.game_exit_button);

	}

	/**
	 * Methode zur Setzung korrekter Schriftarten
	 */
	private void setCorrectFontTypes() {

		// Überschriften
		((TextView) findViewById(R.id.schrittText)).setTypeface(VerkehrszeichenApp.fontSans);
		((Button) findViewById(R.id.color1Button)).setTypeface(VerkehrszeichenApp.fontSansItalic);
		((Button) findViewById(R.id.color2Button)).setTypeface(VerkehrszeichenApp.fontSansItalic);
		((Button) findViewById(R.id.color3Button)).setTypeface(VerkehrszeichenApp.fontSansItalic);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch(item.getItemId()) {
			case android.R.id.home:

			// The home icon asks for confirmation instead of navigating. This activity is the
			// dialog's listener, so confirming ends up in onClick.
			alertDialog = GameInfoActivity.createGameDialog(this, this);
			alertDialog.show();

			return true;

			default: 
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Besides the three colour buttons, this also receives the quit dialog's cancel button. That
	 * view matches none of the colour buttons, so it falls through to the final else.
	 */
	@Override
	public void onClick(View entry) {
		// Intent für die nächste Activity holen
		Intent intent = new Intent(getApplicationContext(), GameShapeSelectorActivity.class);
		intent.putExtra("quizID", this.quizId);
		intent.putExtra("signName", this.signName);

		// Klick auswerten
		if(entry == color1Button)
		{
			// color carries the index of the pressed button, 0 to 2, to the shape step.
			intent.putExtra("color", 0);

			// Neue Activity starten
			if (intent != null) {
				startActivity(intent);
			}
		}
		else if(entry == color2Button)
		{
			intent.putExtra("color", 1);

			// Neue Activity starten
			if (intent != null) {
				startActivity(intent);
			}
		}
		else if(entry == color3Button)
		{
			intent.putExtra("color", 2);

			// Neue Activity starten
			if (intent != null) {
				startActivity(intent);
			}
		}
		else
		{
			// Reached when the quit dialog's cancel button is pressed.
			NavUtils.navigateUpFromSameTask(this);
		}
	}

	/**
	 *  @return true, wenn der Benutzer den "Zurück"-Button betätigt hat (das Ereignis wird verworfen)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Wenn "Zurück" geklickt wurde, nichts tun
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is swallowed so the quiz cannot be left by it; leaving goes through the quit
			// dialog.
			return true;
		}

		// Ansonsten Standard durchführen
		return super.onKeyDown(keyCode, event);
	}
	
}
