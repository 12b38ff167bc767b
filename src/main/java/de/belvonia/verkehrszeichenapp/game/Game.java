package de.belvonia.verkehrszeichenapp.game;

import de.belvonia.verkehrszeichenapp.data.models.QuizRoadsign;

import java.util.ArrayList;
import java.util.List;

/**
 * Die Klasse Game stellt statische Methoden und Konstanten bereit. Die Klasse ist global auf das Spiel festgelegt.
 */

public class Game
{
	/**
	 * Answer states are stored per question in questionAnswers. The difficulty values are what
	 * GameModeActivity passes to startGame.
	 */
	public final static int ANSWER_BLANCO = 0, ANSWER_RIGHT=1, ANSWER_WRONG=-1, DIFFICULTY_EASY=0, DIFFICULTY_MEDIUM=1, DIFFICULTY_HARD=2;

	/**
	 * Its length is the number of questions in a quiz. prepareNewQuiz replaces this array when a
	 * quiz starts.
	 */
	public static int[] questionAnswers = { 0,0,0,0,0 };
	public static int quizDifficulty = 0;
	public static int currentQuestion = 0;
	public static List<QuizRoadsign> questions = new ArrayList<QuizRoadsign>();

	/**
	 * @return Anzahl der richtig beantworteten Fragen
	 */
	public static int getWonQuestions() {
        // Only ANSWER_RIGHT counts; blank and wrong answers are both ignored.
        int rightQ = 0;

        // Anzahl der richtig beantworteten Fragen zurückgeben
        for (int i = 0; i < questionAnswers.length; i++)
            if (questionAnswers[i]==ANSWER_RIGHT) {
                rightQ++;
            }

		return rightQ;
	}

	/**
	 * Unerreichbarer Standardkonstruktor. Die Klasse ist als statische Klasse gesetzt.
	 */
	private Game() {
	    // Throwing here also blocks instantiation through reflection.
	    throw new AssertionError("Instantiating utility class...");
	}
	  
}
