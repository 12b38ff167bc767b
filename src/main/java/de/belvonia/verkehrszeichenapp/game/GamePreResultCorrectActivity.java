/*
 * Shows the screen for a correctly answered question and advances the game. onCreate records
 * ANSWER_RIGHT for the current question in the static Game state and draws the progress
 * checkboxes. It reads the quiz id, sign name, color and shape from the extras, then stacks the
 * colored shape, the road sign icon and a "correct" bubble in the picture layout. The next button
 * either opens the final results or moves Game.currentQuestion on and restarts color selection.
 * The home button and the back key both show the game dialog instead of leaving directly.
 */
package de.belvonia.verkehrszeichenapp.game;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.VerkehrszeichenApp;
import de.belvonia.verkehrszeichenapp.data.DBQuizRoadsign;
import de.belvonia.verkehrszeichenapp.data.models.QuizRoadsign;
import de.belvonia.verkehrszeichenapp.widget.GamePreResultHeaderWidget;

public class GamePreResultCorrectActivity extends SherlockActivity implements
		View.OnClickListener {
	static final int AUTHORIZE_ACTIVITY_RESULT_CODE = 0;
	private static final String TAG = GamePreResultCorrectActivity.class
			.getSimpleName();
	private Dialog alertDialog;
	final static public String APP_ID = "YOUR_FACEBOOK_APP_ID";

	private GamePreResultHeaderWidget gamePreResultHeader;
	private Button nextButton;

	private TextView roadsignLabel;
	private TextView roadsignDescription;
	private RelativeLayout pictureLayout;
	private long quizId;
	private String signName;
	private int color;
	private int shape;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Show the Up button in the action bar.
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle(R.string.title_activity_game_pre_result);
		ab.setIcon(R.drawable.game_exit_button);

		setContentView(R.layout.activity_game_subresult);
		setCorrectFontTypes();

		gamePreResultHeader = (GamePreResultHeaderWidget) findViewById(R.id.gamePreResultHeader);
		// This is the same array as Game.questionAnswers, not a copy, so the write below shows up
		// in the checkboxes.
		int[] checkBoxValues = Game.questionAnswers;

		gamePreResultHeader.setQuestionAmount(checkBoxValues.length);

		// Must happen before setQuestionCheckboxes so that the current question is already shown
		// as right.
		Game.questionAnswers[Game.currentQuestion] = Game.ANSWER_RIGHT;

		gamePreResultHeader.setQuestionCheckboxes(checkBoxValues);

		TextView label = (TextView) findViewById(R.id.resultText);
		label.setVisibility(View.GONE);

		Button saveButton = (Button) findViewById(R.id.saveImageButton);
		saveButton.setVisibility(View.GONE);
		// TODO
		/*
		 * Sharing should only be possible if last question!
		 */
		pictureLayout = (RelativeLayout) findViewById(R.id.photoRoadsignUploadView);

		nextButton = (Button) findViewById(R.id.nextButton);
		nextButton.setOnClickListener(this);

		Log.e(TAG, "Frage: " + Game.currentQuestion + " ANZAHL: "
				+ Game.questionAnswers.length);
		// On the last question the button leads to the results: with ten slots this happens at
		// currentQuestion 9.
		if (Game.currentQuestion == Game.questionAnswers.length - 1)
			nextButton.setText(getString(R.string.game_to_result));


		// Load Data
		if (this.getIntent().getExtras() != null) {
			Bundle extras = this.getIntent().getExtras();
			quizId = extras.getLong("quizID");
			signName = extras.getString("signName");
			Log.e(TAG, "SIGNNAME: " + signName);
			
			color = extras.getInt("color");
			shape = extras.getInt("shape");
		}

		// Uses quizId 0 if the intent carried no extras.
		QuizRoadsign quizRoadsign = new DBQuizRoadsign(this)
				.loadQuizRoadsign(quizId);
		// Load Roadsign Title
		roadsignLabel = (TextView) findViewById(R.id.title);
		roadsignLabel.setText(signName);
	
		// These params are shared by the background and the icon. Both fill the parent and are
		// centered, so the icon, added second, is drawn over the background.
		RelativeLayout.LayoutParams signParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		signParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		signParams.topMargin = 30;
		
		// Set Roadsign Background
		ImageView roadSignBackground = new ImageView(this);
		roadSignBackground.setImageResource(getRoadsignBackgroundRessource());
		pictureLayout.addView(roadSignBackground, signParams);
		
		// Set Roadsign Icon
		ImageView roadSign = new ImageView(this);
		// Looks the icon drawable up by the road sign id; getIdentifier gives 0 when there is no
		// match.
		roadSign.setImageResource(this.getResources().getIdentifier(
				"icon_" + quizRoadsign.getRoadsignId(), "drawable",
				"de.belvonia.verkehrszeichenapp"));
		pictureLayout.addView(roadSign, signParams);
		
		roadsignDescription = (TextView) findViewById(R.id.description);
		roadsignDescription.setText(quizRoadsign.getDescription());
		
				// DISPLAY BUBBLE - TODO: AFTER COMPLETE LOOPING
				int width = (int) (80 * this.getResources().getDisplayMetrics().density + 0.5);
				// The bubble is 80 dp square, for example 160 px at density 2. It is added last,
				// so it is drawn above the sign, near the top left.
				int height = (int) (80 * this.getResources().getDisplayMetrics().density + 0.5);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						width, height);
				params.leftMargin = 10;
				params.topMargin = 5;
				ImageView correctBubble = new ImageView(this);
				correctBubble.setImageResource(R.drawable.game_richtig_bubble);
				pictureLayout.addView(correctBubble, params);
				// DISPLAY BUBBLE

	}

	/**
	 * Uses the same color and shape mapping as the pictogram picker. Any shape outside 0 to 2
	 * falls through to the plain circle drawable.
	 */
	private int getRoadsignBackgroundRessource() {

		if (color == 0) {
			switch (shape) {
			case 0:
				return R.drawable.sign_bg_12;
			case 1:
				return R.drawable.sign_bg_15;
			case 2:
				return R.drawable.sign_bg_2;
			}
		} else if (color == 1) {
			switch (shape) {
			case 0:
				return R.drawable.sign_bg_13;
			case 1:
				return R.drawable.sign_bg_10;
			case 2:
				return R.drawable.sign_bg_1;
			}
		} else {
			switch (shape) {
			case 0:
				return R.drawable.sign_bg_14;
			case 1:
				return R.drawable.sign_bg_11;
			case 2:
				return R.drawable.sign_bg_3;
			}
		}
		// SHOW NO ROADSIGN
		return R.drawable.game_shape_circle;
	}
	
	private void setCorrectFontTypes() {
		((TextView) findViewById(R.id.resultText))
				.setTypeface(VerkehrszeichenApp.fontSansItalic);

		((TextView) findViewById(R.id.title))
				.setTypeface(VerkehrszeichenApp.fontSansItalic);

		((TextView) findViewById(R.id.description))
				.setTypeface(VerkehrszeichenApp.fontSansItalic);

		((Button) findViewById(R.id.nextButton))
				.setTypeface(VerkehrszeichenApp.fontSansItalic);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			alertDialog = GameInfoActivity.createGameDialog(this, this);
			alertDialog.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Also receives clicks from the game dialog; any view other than the next button leads up
		// to the parent activity.
		if (v == nextButton)
			this.nextRound();
		else
			// Navigate back to parent activity
			NavUtils.navigateUpFromSameTask(this);

	}

	// Button Handler next game
	private void nextRound() {
		Intent intent;
		// The check uses >= so that an index at or past the last slot always ends the game. With
		// ten slots, question 9 opens the results.
		if (Game.currentQuestion >= Game.questionAnswers.length - 1) {
			intent = new Intent(getApplicationContext(),
					GameResultActivity.class);
			startActivity(intent);
		} else {
			// Increments before the lookup, so the next question's road sign is fetched. Only its
			// id and name are passed on, because color and shape are chosen anew.
			Game.currentQuestion++;
			QuizRoadsign quizRoadsign = Game.questions
					.get(Game.currentQuestion);
			Log.e(TAG, "ID der Frage:" + quizRoadsign.getId());
			intent = new Intent(getApplicationContext(),
					GameColorSelectActivity.class);
			intent.putExtra("quizID", quizRoadsign.getId());
			intent.putExtra("signName", quizRoadsign.getName());
			startActivity(intent);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed and shows the same exit dialog as the home button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			alertDialog = GameInfoActivity.createGameDialog(this, this);
			alertDialog.show();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
