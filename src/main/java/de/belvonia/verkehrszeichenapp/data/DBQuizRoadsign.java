/*
 * Reads quiz road-sign rows from the greenDAO database for the quiz screens. Each query method
 * looks up a DaoSession from the stored Context and the database name, then builds a QueryBuilder
 * on the QuizRoadsignDao. Most public loaders are shortcuts into the general
 * loadQuizRoadsigns(limit, difficulty, random), where a limit of 0 and a difficulty of -1 turn
 * those filters off. The single-row loaders return null when nothing matches.
 */
package de.belvonia.verkehrszeichenapp.data;

import android.content.Context;
import android.util.Log;

import de.greenrobot.dao.query.QueryBuilder;
import de.belvonia.verkehrszeichenapp.data.dao.DaoSession;
import de.belvonia.verkehrszeichenapp.data.dao.QuizRoadsignDao;
import de.belvonia.verkehrszeichenapp.data.models.QuizRoadsign;
import de.belvonia.verkehrszeichenapp.helper.GreenDaoHelper;

import java.util.List;

public class DBQuizRoadsign {

    private static final String TAG = DBQuizRoadsign.class.getSimpleName();
    /**
     * Kept only to fetch the DaoSession again on every query; no session or DAO is held between
     * calls.
     */
    private Context mContext = null;

    //////////////////////////////////////
    // Constructor
    //////////////////////////////////////


    public DBQuizRoadsign (Context aContext){
        mContext = aContext;
    }



    //////////////////////////////////////
    // public Methods
    //////////////////////////////////////

    // alle QuizContent Objekte
    public List<QuizRoadsign> loadQuizRoadsigns(){
        // A limit of 0 and a difficulty of -1 switch both filters off, so every row comes back in
        // the database's own order.
        return loadQuizRoadsigns(0,-1, false);
    }

    // alle QuizContent Objekte, limitiert
    public List<QuizRoadsign> loadQuizRoadsigns(int limit){
        return loadQuizRoadsigns(limit,-1, false);
    }

    // alle QuizContent Objekte, einer Schwierigkeitenstufe
    public List<QuizRoadsign> loadQuizRoadsignsByDifficulty(int difficulty){
        return loadQuizRoadsigns(0, difficulty, false);
    }

    // alle QuizContent Objekte, ungeordnet
    public List<QuizRoadsign> loadRandomQuizRoadsigns(){
        return loadQuizRoadsigns(0,-1, true);
    }

    // alle QuizContent Objekte, limitiert, ungeordnet
    public List<QuizRoadsign> loadRandomQuizRoadsigns(int limit){
        return loadQuizRoadsigns(limit,-1, true);
    }

    // ein zufälliges QuizContent Objekt, eine bestimmte Schwierigkeitsstufe
    public QuizRoadsign loadRandomQuizRoadsignByDiffculty(int difficulty){
        // A limit of 1 with random order makes SQLite pick one row at random. Passing -1 picks
        // from all difficulties, and an empty table gives null.
        List<QuizRoadsign> result = loadQuizRoadsigns(1, difficulty, true);
        return result.size() == 0 ? null  : result.get(0);
    }


    /*
     * Allgemeine Methode zum Laden der Objekte aus der DB
     * @param Anzahl der zu zurückgebenden Objekte, alle -> 0
     * @param Schwierigkeitsgrad des Quiz/der Quizfrage, alle -> -1
     * @param Sortierung, geordnet -> false, ungeordnet -> true
     * @return Liste von QuizContent Objekten
     */
    public List<QuizRoadsign> loadQuizRoadsigns(int limit, int difficulty, boolean random){

        // dao und "query builder" initialisiern
        DaoSession session = GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
        QuizRoadsignDao quizRoadsignDao = session.getQuizRoadsignDao();
        QueryBuilder<QuizRoadsign> qb = quizRoadsignDao.queryBuilder();

        // schwierigkeitsgrad
        if (difficulty > -1)
            qb.where(QuizRoadsignDao.Properties.Difficulty.eq(difficulty));

        // sortierung
        if (random)
            qb.orderRaw("RANDOM()");

        // limit
        if (limit > 0)
            qb.limit(limit);

        return qb.list();
    }



    /**
     * Unlike loadQuizRoadsignsByDifficulty, the rows come back shuffled; -1 still means every
     * level.
     */
    public List<QuizRoadsign> loadRandomQuizRoadsignsByDifficulty(int difficulty){
        return loadQuizRoadsigns(0, difficulty, true);
    }

    public long getQuizRoadsignCount(){

        DaoSession session = GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
        QuizRoadsignDao quizRoadsignDao = session.getQuizRoadsignDao();
        // Counts every row of the table, with no difficulty filter.
        return quizRoadsignDao.count();
    }

    /**
     * Unlike loadQuizRoadsignsByDifficulty, this always filters, so -1 matches only rows stored
     * with difficulty -1. The rows are sorted by ascending Id.
     */
    public List<QuizRoadsign> loadQuizContentsByDifficulty(int difficulty) {
        DaoSession session = GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
        QuizRoadsignDao quizRoadsignDao = session.getQuizRoadsignDao();
        QueryBuilder<QuizRoadsign> qb = quizRoadsignDao.queryBuilder();
        qb.where(QuizRoadsignDao.Properties.Difficulty.eq(difficulty));
        qb.orderAsc(QuizRoadsignDao.Properties.Id);
        // The query runs here for the logged count and again on the return line, so the database
        // is read twice.
        Log.e(TAG, "Anzahl der Elemente: " + qb.list().size());
        return qb.list();
    }

    public QuizRoadsign loadQuizRoadsign(Long quizId) {
        DaoSession session = GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
        QuizRoadsignDao quizRoadsignDao = session.getQuizRoadsignDao();
        QueryBuilder<QuizRoadsign> qb = quizRoadsignDao.queryBuilder();
        qb.where(QuizRoadsignDao.Properties.Id.eq(quizId));

        List<QuizRoadsign> result = qb.list();
        // Returns null rather than throwing when no row has this Id.
        return result.size() == 0 ? null  : result.get(0);
    }

    /**
     * The matching rows come in random order, so the first is a random pick. Returns null if none
     * match.
     */
    public QuizRoadsign loadRandomQuizRoadsignByDifficulty(int difficulty){
        DaoSession session = GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
        QuizRoadsignDao quizRoadsignDao = session.getQuizRoadsignDao();
        QueryBuilder<QuizRoadsign> qb = quizRoadsignDao.queryBuilder();
        qb.where(QuizRoadsignDao.Properties.Difficulty.eq(difficulty));
        qb.orderRaw("RANDOM()");
        // All matching rows are loaded before the first is taken. Unlike
        // loadRandomQuizRoadsignByDiffculty, no limit is set, and -1 is matched as a stored value
        // rather than meaning every level.
        List<QuizRoadsign> result = qb.list();
        return result.size() == 0 ? null  : result.get(0);
    }

}
