/*
 * Query helpers over the QuizItem table: the full list, a count, a random item other than a given
 * one, lookup by id, and per-difficulty lists of items, drawable ids or drawable names. Drawable
 * names follow the pattern icon_ plus the item's icon field and are resolved in the app package
 * with Resources.getIdentifier. The difficulty-filtered lists are ordered by id, so the item, id
 * and name lists for the same level line up index by index.
 */
package de.belvonia.verkehrszeichenapp.data;

import android.content.Context;

import de.greenrobot.dao.query.QueryBuilder;
import de.belvonia.verkehrszeichenapp.data.dao.DaoSession;
import de.belvonia.verkehrszeichenapp.data.dao.QuizItemDao;
import de.belvonia.verkehrszeichenapp.data.models.QuizItem;
import de.belvonia.verkehrszeichenapp.helper.GreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

public class DBQuizItem {
	
	private final static String TAG = DBQuizItem.class.getSimpleName();
	
	private Context mContext = null;
	
	public DBQuizItem(Context context) {
		mContext = context;
	}
	
	public List<QuizItem> loadQuizItems() 
	{
		DaoSession session          = GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
	  QuizItemDao quizItemDao     = session.getQuizItemDao();
	  QueryBuilder<QuizItem> qb   = quizItemDao.queryBuilder();	  
	  return qb.list();
	}
	
	public long getQuizItemCount()
	{ 
		DaoSession session = GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
		QuizItemDao quizItemDao = session.getQuizItemDao();
		return quizItemDao.count();
	}
	
	/**
	 * Shuffles the whole table with SQLite RANDOM() and returns the first row, or the second row
	 * if the first has the excluded id. This needs at least two rows: with one row whose id is
	 * excluded, get(1) throws IndexOutOfBoundsException, and an empty table fails at get(0).
	 */
	public QuizItem getQuizItemWithout(long unwantedId)
	{
	    DaoSession session = GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
	    QuizItemDao quizItemDao = session.getQuizItemDao();
	    QueryBuilder<QuizItem> qb = quizItemDao.queryBuilder();
	    qb.orderRaw("RANDOM()");
	    List<QuizItem> signs = qb.list();
	  
	    if(signs.get(0).getId().longValue() != unwantedId)
	      return signs.get(0);
	    else
	      return signs.get(1);
	}
	
	public QuizItem getQuizItemById(long id)
	{
	  DaoSession session        = GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
	  QuizItemDao quizItemDao   = session.getQuizItemDao();
	  QueryBuilder<QuizItem> qb = quizItemDao.queryBuilder();
	  qb.where(QuizItemDao.Properties.Id.eq(id));
	  List<QuizItem> signs = qb.list();
	  // Throws IndexOutOfBoundsException instead of returning null when no row has this id.
	  return signs.get(0);
	}
	
  public List<QuizItem> loadQuizItemsByDifficulty(int difficulty) 
  {
    DaoSession session          = GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
    QuizItemDao quizItemDao     = session.getQuizItemDao();
    QueryBuilder<QuizItem> qb   = quizItemDao.queryBuilder();
    qb.where(QuizItemDao.Properties.Difficulty.eq(difficulty));
    qb.orderAsc(QuizItemDao.Properties.Id);
    return qb.list();
  }
  
  /**
   * The session comes from mContext while the resources come from the context argument.
   */
  public List<Integer> loadImageRessourcesByDifficulty(int difficulty, Context context) 
  {
    DaoSession session          = GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
    QuizItemDao quizItemDao     = session.getQuizItemDao();
    QueryBuilder<QuizItem> qb   = quizItemDao.queryBuilder();
    
    qb.where(QuizItemDao.Properties.Difficulty.eq(difficulty));
    qb.orderAsc(QuizItemDao.Properties.Id);
    List<QuizItem> signs        = qb.list();
    
    ArrayList<Integer> ressources = new ArrayList<Integer>();
    for(int i=0;i<signs.size();i++)
    {
      // getIdentifier returns 0 for an icon with no drawable, so the list keeps one entry per item
      // and a 0 marks the gap.
      ressources.add(context.getResources().getIdentifier("icon_"+signs.get(i).getIcon(), "drawable", "de.belvonia.verkehrszeichenapp"));
    }
    return ressources;
  }  
  
  public List<Integer> loadImageThumbnailRessourcesByDifficulty(int difficulty, Context context) 
  {
    DaoSession session          = GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
    QuizItemDao quizItemDao     = session.getQuizItemDao();
    QueryBuilder<QuizItem> qb   = quizItemDao.queryBuilder();
    
    qb.where(QuizItemDao.Properties.Difficulty.eq(difficulty));
    qb.orderAsc(QuizItemDao.Properties.Id);
    List<QuizItem> signs        = qb.list();
    
    ArrayList<Integer> ressources = new ArrayList<Integer>();
    for(int i=0;i<signs.size();i++)
    {
      // Thumbnail variant "_1" if present, otherwise the regular icon
      int ressourceID = context.getResources().getIdentifier("icon_"+signs.get(i).getIcon()+"_1", "drawable", "de.belvonia.verkehrszeichenapp");
      // A 0 means no _1 drawable exists, e.g. icon "abc" tries icon_abc_1 first and then icon_abc,
      // which may also resolve to 0.
      if(ressourceID==0)
        ressources.add(context.getResources().getIdentifier("icon_"+signs.get(i).getIcon(), "drawable", "de.belvonia.verkehrszeichenapp"));
      else
        ressources.add(ressourceID);
    }
    return ressources;
  }
  
  public List<String> loadImageRessourceStringsByShape(int shape) 
	  {
	    DaoSession session          = GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
	    QuizItemDao quizItemDao     = session.getQuizItemDao();
	    QueryBuilder<QuizItem> qb   = quizItemDao.queryBuilder();	    
	    // Filters the Difficulty column by the shape argument and returns resource names rather
	    // than ids, in id order.
	    qb.where(QuizItemDao.Properties.Difficulty.eq(shape));
	    qb.orderAsc(QuizItemDao.Properties.Id);
	    List<QuizItem> signs        = qb.list();
	    
	    ArrayList<String> ressources = new ArrayList<String>();
	    for(int i=0;i<signs.size();i++)
	    {
	      ressources.add("icon_"+signs.get(i).getIcon());
	    }
	    return ressources;
	  }
	}
