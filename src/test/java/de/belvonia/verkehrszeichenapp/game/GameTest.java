/*
 * Plays the quiz end to end through Robolectric. Game keeps the round in static fields (question
 * list, answer per question, current question index and difficulty); setUp resets them and the
 * screens read and advance them. answer() walks one question through the colour, shape and
 * pictogram screens and checks the pre-result screen it lands on. For a wrong step it picks the
 * next option round-robin instead of the right one. Further tests cover the result texts and level
 * steps, random sign choice, the quit dialog and saving the picture after a wrong answer.
 */
package de.belvonia.verkehrszeichenapp.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import de.belvonia.verkehrszeichenapp.MainActivity_;
import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.TestDatabase;
import de.belvonia.verkehrszeichenapp.data.DBQuizItem;
import de.belvonia.verkehrszeichenapp.data.DBQuizRoadsign;
import de.belvonia.verkehrszeichenapp.data.models.QuizRoadsign;
import de.belvonia.verkehrszeichenapp.widget.GamePreResultHeaderWidget;

/** The quiz from GameInfoActivity through six questions to the result. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Before
	public void setUp() {
		// the quiz screens come after the main menu, which has opened the database session
		Game.questions = new DBQuizRoadsign(TestDatabase.open()).loadQuizRoadsigns();
		Game.questionAnswers = new int[] { 0, 0, 0, 0, 0 };
		Game.currentQuestion = 0;
		// Difficulty 0 is the easy level, named Leicht in the result text.
		Game.quizDifficulty = 0;
	}

	private static <T extends Activity> T start(Class<? extends T> cls, Intent intent) {
		// setup() runs the activity through create, start and resume, so its views are ready.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Clicks the view and returns the intent the activity started, checking its target. */
	private static Intent click(Activity a, int id, Class<?> expected) {
		a.findViewById(id).performClick();
		// Idling runs any start the click posted before the started intent is read.
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Answers the current question through the three steps; returns the pre-result screen. */
	private static Activity answer(Intent colorIntent, boolean colorOk, boolean shapeOk, boolean pictoOk) {
		QuizRoadsign q = Game.questions.get(Game.currentQuestion);
		GameColorSelectActivity color = start(GameColorSelectActivity.class, colorIntent);
		assertEquals("Frage " + (Game.currentQuestion + 1) + " von 6", color.getSupportActionBar().getTitle());
		assertEquals(q.getName(), text(color, R.id.roadsign));
		int[] colors = { R.id.color1Button, R.id.color2Button, R.id.color3Button };
		// Buttons are indexed by the question's colour. For colour 2 the right button is
		// color3Button; a wrong answer takes (2+1)%3 = 0, color1Button. Adding 1 modulo 3 always
		// lands on a different button.
		Intent next = click(color, colors[(q.getColor() + (colorOk ? 0 : 1)) % 3], GameShapeSelectorActivity.class);
		int[] shapes = { R.id.shapeTriangleBtn, R.id.shapeRectBtn, R.id.shapeCircleBtn };
		// Shapes use the same rule: the right index, or the next one modulo 3 for a wrong answer.
		next = click(start(GameShapeSelectorActivity.class, next), shapes[(q.getShape() + (shapeOk ? 0 : 1)) % 3],
				GamePictoSelectorActivity.class);
		GamePictoSelectorActivity picto = start(GamePictoSelectorActivity.class, next);
		Gallery g = (Gallery) picto.findViewById(R.id.gallery);
		assertEquals(6, g.getAdapter().getCount());
		// the gallery lists the difficulty's quiz items by id: 6 per difficulty, ids from 1
		int pos = (int) (q.getQuizItemId() - 1 - 6 * q.getDifficulty() + (pictoOk ? 0 : 1)) % 6;
		// The click gets the adapter's view for that position, as a real tap on the gallery item
		// would.
		g.performItemClick(g.getAdapter().getView(pos, null, g), pos, pos);
		next = shadowOf(picto).getNextStartedActivity();
		boolean right = colorOk && shapeOk && pictoOk;
		Class<? extends Activity> cls = right ? GamePreResultCorrectActivity.class : GamePreResultWrongActivity.class;
		// Only an answer right in all three steps leads to the correct screen; any wrong step
		// leads to the wrong one.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		Activity result = start(cls, next);
		// Opening the pre-result screen stores the verdict for the current question in
		// Game.questionAnswers.
		assertEquals(right ? Game.ANSWER_RIGHT : Game.ANSWER_WRONG, Game.questionAnswers[Game.currentQuestion]);
		GamePreResultHeaderWidget header = (GamePreResultHeaderWidget) result.findViewById(R.id.gamePreResultHeader);
		assertEquals(6, header.getCheckBoxAmount());
		assertEquals(right ? R.drawable.threestatecheckbox_correct : R.drawable.threestatecheckbox_wrong,
				shadowOf(header.getCheckBox(Game.currentQuestion).getDrawable()).getCreatedFromResId());
		if (right)
			assertEquals(q.getDescription(), text(result, R.id.description));
		else {
			assertTrue(text(result, R.id.title).contains("Rubrik " + q.getCategoryName() + " nach"));
			// the picked pictogram is drawn over the chosen background
			String icon = new DBQuizItem(picto).loadQuizItemsByDifficulty(q.getDifficulty()).get(pos).getIcon();
			// Child 1 of the picture view is the pictogram layer, so its drawable must be icon_
			// plus that name.
			ImageView shown = (ImageView) ((ViewGroup) result.findViewById(R.id.photoRoadsignUploadView)).getChildAt(1);
			assertEquals(result.getResources().getIdentifier("icon_" + icon, "drawable", result.getPackageName()),
					shadowOf(shown.getDrawable()).getCreatedFromResId());
		}
		return result;
	}

	@Test
	public void roundThroughAllScreensWithRightAndWrongAnswers() {
		// The info screen needs no extras, so it is started with a null intent.
		Intent next = click(start(GameInfoActivity.class, null), R.id.button1, GameModeActivity.class);
		next = click(start(GameModeActivity.class, next), R.id.button1, GameColorSelectActivity.class);
		assertEquals(6, Game.questions.size());
		// The mode screen starts the first question with its id as quizID.
		assertEquals(Game.questions.get(0).getId().longValue(), next.getLongExtra("quizID", 0));

		// Questions 2, 3 and 4 each get one wrong step, so 3 of the 6 are answered right.
		boolean[][] answers = { { true, true, true }, { false, true, true }, { true, false, true },
				{ true, true, false }, { true, true, true }, { true, true, true } };
		for (int i = 0; i < 6; i++) {
			assertEquals(i, Game.currentQuestion);
			Activity result = answer(next, answers[i][0], answers[i][1], answers[i][2]);
			// Only the last question's button reads differently, and it leads to the result screen
			// instead of the next question.
			assertEquals(i < 5 ? "Weiter" : "Zum Ergebnis", text(result, R.id.nextButton));
			next = click(result, R.id.nextButton, i < 5 ? GameColorSelectActivity.class : GameResultActivity.class);
			if (i < 5)
				assertEquals(Game.questions.get(i + 1).getId().longValue(), next.getLongExtra("quizID", 0));
		}
		assertEquals(3, Game.getWonQuestions());
		GameResultActivity end = start(GameResultActivity.class, next);
		// Exactly half right gets the middle message, a replay button and no next level.
		assertEquals("Gut, aber noch nicht alles richtig!", text(end, R.id.congratsTextView));
		assertEquals("Du hast 3 von 6 Zeichen in der Stufe Leicht richtig erkannt.", text(end, R.id.resultText));
		assertEquals(View.VISIBLE, end.findViewById(R.id.replayButton).getVisibility());
		assertEquals(View.GONE, end.findViewById(R.id.weiterButton).getVisibility());

		// replay: a new easy round from the first question
		next = click(end, R.id.replayButton, GameColorSelectActivity.class);
		// Replay resets the current question and the won count before starting the first question
		// again.
		assertEquals(0, Game.currentQuestion);
		assertEquals(0, Game.getWonQuestions());
		assertEquals(Game.questions.get(0).getId().longValue(), next.getLongExtra("quizID", 0));
		assertEquals(Game.questions.get(0).getName(), next.getStringExtra("signName"));
	}

	private static GameResultActivity result(int difficulty, int... answers) {
		Game.quizDifficulty = difficulty;
		Game.questionAnswers = answers;
		return start(GameResultActivity.class, null);
	}

	@Test
	public void resultRulesAndNextLevel() {
		// fewer than half right
		GameResultActivity end = result(2, 1, 1, -1, -1, -1, -1);
		assertEquals("Versuch es noch einmal!", text(end, R.id.congratsTextView));
		assertEquals(View.VISIBLE, end.findViewById(R.id.replayButton).getVisibility());
		assertEquals(View.GONE, end.findViewById(R.id.weiterButton).getVisibility());
		Spanned spanned = (Spanned) ((TextView) end.findViewById(R.id.resultText)).getText();
		StringBuilder green = new StringBuilder();
		// Every coloured span must be bright green; its text is collected in brackets to show what
		// it covers.
		for (ForegroundColorSpan span : spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)) {
			assertEquals(end.getResources().getColor(R.color.gameBrightGreen), span.getForegroundColor());
			green.append('[').append(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span))).append(']');
		}
		// Only the score and the difficulty name are green.
		assertEquals("[2 von 6][Schwer]", green.toString());

		// all right on easy: no replay, the next level is medium
		end = result(0, 1, 1, 1, 1, 1, 1);
		assertEquals("Herzlichen Glückwunsch!", text(end, R.id.congratsTextView));
		assertEquals(View.GONE, end.findViewById(R.id.replayButton).getVisibility());
		// After easy the next-level button shows the medium background.
		assertEquals(R.drawable.medium_button_fix,
				shadowOf(end.findViewById(R.id.weiterButton).getBackground()).getCreatedFromResId());
		Intent next = click(end, R.id.weiterButton, GameColorSelectActivity.class);
		assertEquals(Game.DIFFICULTY_MEDIUM, Game.quizDifficulty);
		// Going up a level reloads six questions, all of difficulty 1.
		assertEquals(6, Game.questions.size());
		for (QuizRoadsign q : Game.questions)
			assertEquals(1, q.getDifficulty().intValue());
		assertEquals(Game.questions.get(0).getId().longValue(), next.getLongExtra("quizID", 0));

		// medium leads to hard
		click(result(1, 1, 1, 1, 1, 1, 1), R.id.weiterButton, GameColorSelectActivity.class);
		assertEquals(Game.DIFFICULTY_HARD, Game.quizDifficulty);

		// all right on hard: "Beenden" goes up to the main menu
		end = result(2, 1, 1, 1, 1, 1, 1);
		// Hard has no next level, so the button ends the game instead.
		assertEquals("Beenden", text(end, R.id.weiterButton));
		click(end, R.id.weiterButton, MainActivity_.class);
	}

	@Test
	public void randomSignOfADifficultyIsNotAlwaysTheSame() {
		DBQuizRoadsign db = new DBQuizRoadsign(TestDatabase.open());
		Set<Long> picked = new HashSet<Long>();
		// 30 draws among six signs make it very unlikely that a working random pick returns one
		// sign only.
		for (int i = 0; i < 30; i++) {
			QuizRoadsign q = db.loadRandomQuizRoadsignByDifficulty(1);
			assertEquals(1, q.getDifficulty().intValue());
			picked.add(q.getId());
		}
		assertTrue("six signs of difficulty 1, picked " + picked, picked.size() > 1);
	}

	@Test
	public void quitDialogFromHomeAndBack() {
		// A fresh answers array lets the screens' header be drawn.
		Game.questionAnswers = new int[6];
		Intent intent = new Intent().putExtra("quizID", 1L).putExtra("signName", "Gefahrstelle");
		GameColorSelectActivity color = start(GameColorSelectActivity.class, intent);
		// Up opens the quit dialog; Continue closes it, starts nothing and keeps the question
		// open.
		shadowOf(color).clickMenuItem(android.R.id.home);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.continueButton).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(color).getNextStartedActivity());
		assertFalse(color.isFinishing());

		GamePreResultCorrectActivity correct = start(GamePreResultCorrectActivity.class, intent);
		// Back on a pre-result screen shows the same dialog; Cancel leaves the round by starting
		// the mode screen.
		correct.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(correct.isFinishing());
		dialog.findViewById(R.id.cancelButton).performClick();
		assertFalse(dialog.isShowing());
		Intent up = shadowOf(correct).getNextStartedActivity();
		assertEquals(GameModeActivity.class.getName(), up.getComponent().getClassName());
	}

	@Test
	public void wrongAnswerSavesPictureUnderNextFreeNumber() throws Exception {
		Game.questionAnswers = new int[6];
		// An existing file numbered 0 forces the save to pick the next free number, 1.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Verkehrszeichen/");
		dir.mkdirs();
		assertTrue(new File(dir, "Mein_Verkehrszeichen_0.jpg").createNewFile());
		Intent intent = new Intent().putExtra("quizID", 1L).putExtra("color", 1).putExtra("shape", 2)
				.putExtra("pictogramRessource", R.drawable.icon_11);
		GamePreResultWrongActivity wrong = start(GamePreResultWrongActivity.class, intent);
		wrong.findViewById(R.id.saveImageButton).performClick();
		assertEquals("Gespeichert im Album:\n\"Verkehrszeichen\"", ShadowToast.getTextOfLatestToast());
		File saved = new File(dir, "Mein_Verkehrszeichen_1.jpg");
		Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
		assertNotNull(bitmap);
		View picture = wrong.findViewById(R.id.photoRoadsignUploadView);
		// A JPEG file starts with the bytes FF D8, so the saved file is checked for that header.
		byte[] head = java.nio.file.Files.readAllBytes(saved.toPath());
		assertEquals("JPEG", (byte) 0xFF, head[0]);
		assertEquals("JPEG", (byte) 0xD8, head[1]);
		// The saved bitmap has the same size as the view it was drawn from.
		assertEquals(picture.getWidth(), bitmap.getWidth());
		assertEquals(picture.getHeight(), bitmap.getHeight());
	}
}
