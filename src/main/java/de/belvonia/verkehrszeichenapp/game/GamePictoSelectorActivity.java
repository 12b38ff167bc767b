/*
 * Lets the player pick the pictogram for the current quiz question once a color and shape are
 * chosen, then opens a correct or wrong result screen. onCreate reads the quiz id, color, shape
 * and sign name from the intent extras and shows the matching colored background shape. It fills a
 * gallery, through the inner adapter, with thumbnails of items that share the quiz road sign's
 * difficulty. A tap maps the gallery position to an item id, and checkResult compares color, shape
 * and item against the stored road sign. The title's round counter comes from the static Game
 * state.
 */
package de.belvonia.verkehrszeichenapp.game;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.VerkehrszeichenApp;
import de.belvonia.verkehrszeichenapp.data.DBQuizItem;
import de.belvonia.verkehrszeichenapp.data.DBQuizRoadsign;
import de.belvonia.verkehrszeichenapp.data.models.QuizItem;
import de.belvonia.verkehrszeichenapp.data.models.QuizRoadsign;
import de.belvonia.verkehrszeichenapp.widget.GameQuestionWidget;

import java.util.List;

public class GamePictoSelectorActivity extends SherlockActivity implements View.OnClickListener {
	private static final String TAG = GamePictoSelectorActivity.class
			.getSimpleName();
	private Dialog alertDialog;
	GamePictoAdapter pictoAdapter;
	GameQuestionWidget gameQuestionWidget;

	/**
	 * Filled from the intent extras in onCreate; picture is set again on every gallery tap.
	 */
	private long quizId;
	private long picture;
	private int shape;
	private int color;
	private String signName;

	/**
	 * Thumbnail edge length in dp, converted to pixels in the adapter's getView.
	 */
	private final int THUMBNAIL_SIZE = 100;
	ImageView coloredSign;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_game_picto_selector);
		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.setCorrectFontTypes();
		gameQuestionWidget = (GameQuestionWidget) findViewById(R.id.gameQuestionWidget);
		coloredSign = (ImageView) findViewById(R.id.coloredSign);

		// Without extras these fields keep their defaults, so quizId stays 0 and is still used for
		// the database lookups below.
		if (getIntent().getExtras() != null) {
			Bundle extras = this.getIntent().getExtras();
			quizId = extras.getLong("quizID");
			color = extras.getInt("color");
			shape = extras.getInt("shape");
			signName = extras.getString("signName");
			gameQuestionWidget.setSignLabel(signName);
		}
		// Passes the color, while shape is read from the field, so both must be set first. For
		// example, color 1 and shape 2 select sign_bg_1.
		setColoredShape(color);

		// Shows a one-based round number: with Game.currentQuestion 0 and ten answer slots, the
		// format receives 1 and 10.
		String headerText = String.format(
				this.getResources().getString(R.string.gameQuestionOverview),
				Game.currentQuestion + 1, Game.questionAnswers.length);
		this.getSupportActionBar().setTitle(headerText);

		Gallery g = (Gallery) findViewById(R.id.gallery);
		g.setSpacing(10);
		// The adapter reads quizId in its constructor, so it must be created after the extras have
		// been read above.
		pictoAdapter = new GamePictoAdapter(this);
		g.setAdapter(pictoAdapter);
		g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				Intent intent = null;
				
				// Each tap reloads the road sign and its same-difficulty item list from the
				// database. The position is then used as an index into that list, so it relies on
				// the list matching the thumbnail order.
				QuizRoadsign quizRoadsign = new DBQuizRoadsign(GamePictoSelectorActivity.this).loadQuizRoadsign(quizId);
				List<QuizItem> quizItems = new DBQuizItem(
						GamePictoSelectorActivity.this)
						.loadQuizItemsByDifficulty(quizRoadsign.getDifficulty());
				
				picture = quizItems.get(position).getId();
				// Both targets receive quizID, signName, color and shape. The wrong path also
				// passes the chosen item id, its shape and a drawable resolved for the chosen
				// shape, so the wrong screen can draw the player's pick.
				if (checkResult(color, shape, picture, quizId)) {
					intent = new Intent(getApplicationContext(),
							GamePreResultCorrectActivity.class);
					intent.putExtra("quizID", quizId);
					intent.putExtra("signName", signName);
					intent.putExtra("color", color);
					intent.putExtra("shape", shape);

				} else {
					intent = new Intent(getApplicationContext(),
							GamePreResultWrongActivity.class);
					intent.putExtra("quizID", quizId);
					intent.putExtra("color", color);
					intent.putExtra("shape", shape);
					intent.putExtra("picture", picture);
					intent.putExtra("signName", signName);
					
					int pictogramRessource = getShapedPictogrammRessource(quizItems.get(position), shape);
					intent.putExtra("pictogramRessource", pictogramRessource);
					intent.putExtra("pictogramShape", quizItems.get(position).getShape());
				}
				if (intent != null)
					startActivity(intent);

			}
		});

		this.getSupportActionBar().setIcon(R.drawable.game_exit_button);
	}

	private void setCorrectFontTypes() {
		((TextView) findViewById(R.id.schrittText))
				.setTypeface(VerkehrszeichenApp.fontSans);

	}
	
	/**
	 * Builds a drawable name from the item's icon and looks it up with getIdentifier, which yields
	 * 0 when no such drawable exists. If the shapes differ, it first tries the shape-specific name
	 * icon_<icon>_<shape>, then the plain icon_<icon>. The result is 0 when neither exists.
	 */
	private int getShapedPictogrammRessource(QuizItem quizItem, int selectedShape) {

		int ressourceID = 0;
		Log.e(TAG, "Chosen Shape: "+selectedShape+" Icon Shape: "+quizItem.getShape());
		if (selectedShape == quizItem.getShape()) {
			ressourceID = getResources()
					.getIdentifier("icon_" + quizItem.getIcon(),
							"drawable", "de.belvonia.verkehrszeichenapp");
		} else {
			// Prefer the icon variant drawn for the selected shape, fall back to the plain icon
			ressourceID = getResources()
					.getIdentifier(
							"icon_" + quizItem.getIcon() + "_"
									+ selectedShape, "drawable",
									"de.belvonia.verkehrszeichenapp");
			if (ressourceID == 0)
				ressourceID = getResources().getIdentifier(
						"icon_" + quizItem.getIcon(), "drawable",
						"de.belvonia.verkehrszeichenapp");
		}

		return ressourceID;
	}

	/**
	 * Picks the background from color 0, 1 or any other value, and from shape 0 to 2. For a shape
	 * outside 0 to 2, no case matches and the image is left unchanged.
	 */
	private void setColoredShape(int color) {

		if (color == 0) {
			switch (shape) {
			case 0:
				coloredSign.setImageResource(R.drawable.sign_bg_12);
				break;
			case 1:
				coloredSign.setImageResource(R.drawable.sign_bg_15);
				break;
			case 2:
				coloredSign.setImageResource(R.drawable.sign_bg_2);
				break;

			}
		} else if (color == 1) {
			switch (shape) {
			case 0:
				coloredSign.setImageResource(R.drawable.sign_bg_13);
				break;
			case 1:
				coloredSign.setImageResource(R.drawable.sign_bg_10);
				break;
			case 2:
				coloredSign.setImageResource(R.drawable.sign_bg_1);
				break;

			}
		} else {
			switch (shape) {
			case 0:
				coloredSign.setImageResource(R.drawable.sign_bg_14);
				break;
			case 1:
				coloredSign.setImageResource(R.drawable.sign_bg_11);
				break;
			case 2:
				coloredSign.setImageResource(R.drawable.sign_bg_3);
				break;

			}
		}

	}

	/**
	 * The home button does not navigate directly: it shows the game dialog with this activity as
	 * its click listener, so leaving goes through onClick.
	 */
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

	/*
	 * TODO: Check if other Shape might also be correct!
	 */
	public boolean checkResult(int color, int shape, long picture, long quizId) {
		// Returns true only when all three of color, shape and chosen item id equal the stored
		// road sign's values.
		QuizRoadsign quizRoadsign = new DBQuizRoadsign(this)
				.loadQuizRoadsign(quizId);

		Log.e(TAG,
				"Gewählt: " + color + " , " + shape + " ," + picture);
		Log.e(TAG,
				"Richtig: " + quizRoadsign.getColor() + " , " + quizRoadsign.getShape() + " ,"
						+ quizRoadsign.getQuizItemId());

		if (quizRoadsign.getColor() == color
				&& quizRoadsign.getShape() == shape
				&& quizRoadsign.getQuizItemId() == picture) {
			return true;
		}
		return false;

	}

	/**
	 * Reached from the game dialog shown on the home button; returns to the parent activity.
	 */
	@Override
	public void onClick(View v) {
		NavUtils.navigateUpFromSameTask(this);
	}

	private class GamePictoAdapter extends BaseAdapter {

		private Context mContext;

		// Array with the image ids
		private List<Integer> imageRessources;

		/**
		 * Thumbnails are limited to the correct road sign's difficulty, so the gallery and the tap
		 * handler's item list cover the same set.
		 */
		public GamePictoAdapter(Context c) {
			mContext = c;

			DBQuizItem db = new DBQuizItem(mContext);

			QuizRoadsign quizRoadsign = new DBQuizRoadsign(
					mContext).loadQuizRoadsign(quizId);

			// Only the images with the same difficulty as the correct one
			imageRessources = db.loadImageThumbnailRessourcesByDifficulty(
					quizRoadsign.getDifficulty(), mContext);
			// TODO find a way what to do if loading was not possible
		}

		public int getCount() {
			return imageRessources.size();
		}

		// The adapter needs this for constructing the view
		public Object getItem(int position) {
			// Both the item and its id are just the position; the tap handler maps the position to
			// a real item itself.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		// The adapter needs this to construct the views shown by the gallery
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is built on every call; convertView is not reused.
			ImageView i = new ImageView(mContext);
			i.setImageResource(imageRessources.get(position));

			// Converts dp to pixels and rounds: at density 1.5, 100 * 1.5 + 0.5 = 150.5, which
			// truncates to 150.
			int thumbnailsize = (int) (THUMBNAIL_SIZE
					* GamePictoSelectorActivity.this.getResources()
							.getDisplayMetrics().density + 0.5);

			i.setLayoutParams(new Gallery.LayoutParams(thumbnailsize,
					thumbnailsize));
			i.setScaleType(ImageView.ScaleType.FIT_CENTER);

			i.setBackgroundResource(R.drawable.game_pictogram_bg);

			return i;
		}

	}
}
