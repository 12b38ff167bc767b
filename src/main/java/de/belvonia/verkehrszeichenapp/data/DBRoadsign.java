/*
 * Loads road signs from the greenDAO database for list, paging and search views. The constructor
 * fetches one DaoSession and keeps its RoadsignDao, which every query then uses. The list loaders
 * all go through getQueryBuilder, which adds a category filter, a text search and paging only when
 * their arguments ask for them. The callers then set the sort order and run the query.
 */
package de.belvonia.verkehrszeichenapp.data;

import android.content.Context;
import android.util.Log;

import de.greenrobot.dao.query.QueryBuilder;
import de.belvonia.verkehrszeichenapp.data.dao.DaoSession;
import de.belvonia.verkehrszeichenapp.data.dao.RoadsignDao;
import de.belvonia.verkehrszeichenapp.data.models.Roadsign;
import de.belvonia.verkehrszeichenapp.helper.GreenDaoHelper;

import java.util.List;

public class DBRoadsign {

    private static final String TAG = DBRoadsign.class.getSimpleName();

    private DaoSession daoSession;
    private RoadsignDao roadsignDao;


    //////////////////////////////////////
    // Constructor
    //////////////////////////////////////

    public DBRoadsign (Context aContext){
        // Fetched once here, unlike the per-call lookups in the other DB classes, so the session
        // is held as long as this object.
        daoSession = GreenDaoHelper.getDaoSession(aContext, DatabaseOpenHelper.DB_NAME);
        roadsignDao = daoSession.getRoadsignDao();
    }

    @Override
    protected void finalize() throws Throwable {
        roadsignDao = null;
        daoSession = null;
        super.finalize();
    }

    //////////////////////////////////////
    // public Methods
    //////////////////////////////////////

    public List<Roadsign> loadRoadsigns(Long categoryId){

        // No ORDER BY is set, so the order is whatever the database returns. The Long is unboxed
        // to long, so a null id throws NullPointerException.
        QueryBuilder<Roadsign> qb = getQueryBuilder(categoryId, null, 0,0);
        return qb.list();
    }


    public List<Roadsign> loadRoadsigns(Long categoryId, String searchString){

        List<Roadsign> list;

        // A null searchString throws here. An empty string skips the text filter and, through
        // loadRoadsigns(categoryId), the name sort too.
        if (searchString.equals("")){
            list = loadRoadsigns(categoryId);
        }
        else {
            // greenDAO binds the text as a parameter, so a quote needs no escaping.
            QueryBuilder<Roadsign> qb = getQueryBuilder(categoryId, searchString.toLowerCase(), 0, 0);
            qb.orderAsc(RoadsignDao.Properties.Name);
            list = qb.list();
        }
        return list;
    }

    public List<Roadsign> loadAllRoadsigns(String searchString){
            // Category 0 switches the category filter off, so this searches every sign.
            QueryBuilder<Roadsign> qb = getQueryBuilder(0L, searchString.toLowerCase(), 0, 0);
            qb.orderAsc(RoadsignDao.Properties.Name);
            return qb.list();
    }

    public List<Roadsign> loadAllRoadsigns(){

        QueryBuilder<Roadsign> qb = getQueryBuilder(0L, null, 0, 0);
        qb.orderAsc(RoadsignDao.Properties.Name);
        return qb.list();
    }

    public List<Roadsign> loadRoadsigns(long categoryId, int fromPosition, int pageSize){
        // nächste page
        QueryBuilder<Roadsign> qb = getQueryBuilder(categoryId, null, fromPosition, pageSize) ;
        // Sorting by Id keeps pages in a stable order. For example, fromPosition 20 and pageSize
        // 10 return the 21st to 30th rows of the category.
        qb.orderAsc(RoadsignDao.Properties.Id);
        return qb.list();
    }

    public Roadsign loadRoadsign(long roadsignId) {
        // Looks the row up by primary key through the DAO rather than through a query.
        return roadsignDao.load(roadsignId);
    }

    public long getRoadsignCount(){
        return getRoadsignCount(0L);
    }

    public long getRoadsignCount(Long categoryId) {
        QueryBuilder<Roadsign> qb = roadsignDao.queryBuilder();
        // An id of 0 or below counts every sign. As with the loaders, a null Long fails on
        // unboxing.
        if (categoryId > 0)
            qb.where(RoadsignDao.Properties.Category_id.eq(categoryId));
        return qb.count();
    }

    // erzeugt einen Query Builder mit oder ohne das Filterargument 'categoryId'
	public QueryBuilder<Roadsign> getQueryBuilder(long categoryId, String searchString, int offset, int limit) {
        QueryBuilder<Roadsign> qb = roadsignDao.queryBuilder();
        // bestimmte kategorie
        if (categoryId > 0)
            qb.where(RoadsignDao.Properties.Category_id.eq(categoryId));

        // nach string suchen
        if (searchString != null){
            // Wrapping the text in % turns LIKE into a substring match, so "stop" becomes
            // "%stop%".
            String searchValue = "%"+searchString+"%";
            // The OR group is ANDed with the category condition, so a search stays within the
            // chosen category.
            qb.where(qb.or(RoadsignDao.Properties.Name.like(searchValue),
                            RoadsignDao.Properties.RealId.like(searchValue)));
            Log.d(TAG, "searchString: " + qb.toString());
        }
        // limitiertes ergebnis
        if (offset > 0)
            qb.offset(offset);
        if (limit > 0)
            qb.limit(limit);

        return qb;
    }
}
