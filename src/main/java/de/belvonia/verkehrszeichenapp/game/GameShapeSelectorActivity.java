/*
 * Runs the shape-choice step of a sign-guessing game. The launching intent supplies a quiz id, a
 * colour code and a sign name. The colour code decides which tinted set of triangle, square and
 * circle backgrounds the three buttons show. Tapping a button forwards the same three extras, plus
 * a shape code, to GamePictoSelectorActivity. The action bar title shows the question position
 * from Game's static currentQuestion and questionAnswers, and the home button opens the dialog
 * from GameInfoActivity.createGameDialog rather than navigating up.
 */
package de.belvonia.verkehrszeichenapp.game;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.VerkehrszeichenApp;
import de.belvonia.verkehrszeichenapp.widget.GameQuestionWidget;

public class GameShapeSelectorActivity extends SherlockActivity implements
		View.OnClickListener {

	@SuppressWarnings("unused")
	private static final String TAG = GameShapeSelectorActivity.class
			.getSimpleName();

	Button shapeTriangleBtn;
	Button shapeRectBtn;
	Button shapeCircleBtn;
	GameQuestionWidget gameQuestionWidget;

	private Dialog alertDialog;
	private long quizId;
	private int color;
	private String signName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_shape_selector);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setCorrectFontTypes();

		shapeTriangleBtn = (Button) this.findViewById(R.id.shapeTriangleBtn);
		shapeRectBtn = (Button) this.findViewById(R.id.shapeRectBtn);
		shapeCircleBtn = (Button) this.findViewById(R.id.shapeCircleBtn);
		shapeTriangleBtn.setOnClickListener(this);
		shapeRectBtn.setOnClickListener(this);
		shapeCircleBtn.setOnClickListener(this);

		gameQuestionWidget = (GameQuestionWidget) findViewById(R.id.gameQuestionWidget);
		// Without extras, quizId, color and signName keep their defaults of 0, 0 and null, so the
		// red set is shown and null is forwarded as the sign name.
		if (this.getIntent().getExtras() != null) {
			Bundle extras = this.getIntent().getExtras();
			quizId = extras.getLong("quizID");
			color = extras.getInt("color");
			signName = extras.getString("signName");
			gameQuestionWidget.setSignLabel(signName);
		}

		// This must come after the findViewById calls above, because setColoredShapes writes to
		// the three button fields.
		setColoredShapes(color);

		// currentQuestion is zero-based, so the third question (index 2) is passed as 3, while
		// questionAnswers.length gives the total.
		String actionBarTitle = String.format(getResources().getString(
				R.string.gameQuestionOverview),
				Game.currentQuestion + 1, Game.questionAnswers.length);
		this.getSupportActionBar().setTitle(actionBarTitle);
		this.getSupportActionBar()
				.setIcon(R.drawable.game_exit_button);
	}

	private void setCorrectFontTypes() {
		TextView label = (TextView) findViewById(R.id.schrittText);
		label.setTypeface(VerkehrszeichenApp.fontSans);
	}

	/**
	 * Colour codes 0, 1 and 2 pick the red, blue and white drawables; any other value falls back
	 * to the untinted shapes.
	 */
	private void setColoredShapes(int color) {
		if (color == 0) {
			// red
			shapeTriangleBtn
					.setBackgroundResource(R.drawable.game_shape_triangle_red);
			shapeRectBtn.setBackgroundResource(R.drawable.game_shape_square_red);
			shapeCircleBtn
					.setBackgroundResource(R.drawable.game_shape_circle_red);
		} else if (color == 1) {
			// blue
			shapeTriangleBtn
					.setBackgroundResource(R.drawable.game_shape_triangle_blue);
			shapeRectBtn
					.setBackgroundResource(R.drawable.game_shape_square_blue);
			shapeCircleBtn
					.setBackgroundResource(R.drawable.game_shape_circle_blue);
		} else if (color == 2) {
			// white
			shapeTriangleBtn
					.setBackgroundResource(R.drawable.game_shape_triangle_white);
			shapeRectBtn
					.setBackgroundResource(R.drawable.game_shape_square_white);
			shapeCircleBtn
					.setBackgroundResource(R.drawable.game_shape_circle_white);
		} else {
			shapeTriangleBtn
					.setBackgroundResource(R.drawable.game_shape_triangle);
			shapeRectBtn.setBackgroundResource(R.drawable.game_shape_square);
			shapeCircleBtn.setBackgroundResource(R.drawable.game_shape_circle);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean value = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home does not navigate up here; it only shows the game dialog, which is kept in a
			// field.
			alertDialog = GameInfoActivity.createGameDialog(this, this);
			alertDialog.show();
			value = true;
			break;
		default:
			value = super.onOptionsItemSelected(item);
		}
		return value;
	}

	@Override
	public void onClick(View view) {
		// The extras are passed on unchanged, so the next step works on the same quiz, colour and
		// sign.
		Intent intent = new Intent(getApplicationContext(),
				GamePictoSelectorActivity.class);
		intent.putExtra("quizID", quizId);
		intent.putExtra("color", color);
		intent.putExtra("signName", signName);

		// Shape codes sent on are 0 for the triangle, 1 for the rectangle and 2 for the circle.
		if (view == shapeTriangleBtn) {
			intent.putExtra("shape", 0);
			if (intent != null) {
				startActivity(intent);
			}
		} else if (view == shapeRectBtn) {
			intent.putExtra("shape", 1);
			if (intent != null) {
				startActivity(intent);
			}
		} else if (view == shapeCircleBtn) {
			intent.putExtra("shape", 2);
			if (intent != null) {
				startActivity(intent);
			}
		} else {
			// Any view other than the three shape buttons that reaches this listener navigates up
			// to the parent activity.
			NavUtils.navigateUpFromSameTask(this);
		}
	}
}
