/*
 * Looks up road-sign categories in the greenDAO database. Each call fetches a DaoSession from the
 * stored Context and the database name and queries the RoadsignCategoryDao. One loader finds a
 * category by Id, and the other returns them all.
 */
package de.belvonia.verkehrszeichenapp.data;

import android.content.Context;

import de.greenrobot.dao.query.QueryBuilder;
import de.belvonia.verkehrszeichenapp.data.dao.DaoSession;
import de.belvonia.verkehrszeichenapp.data.dao.RoadsignCategoryDao;
import de.belvonia.verkehrszeichenapp.data.models.RoadsignCategory;
import de.belvonia.verkehrszeichenapp.helper.GreenDaoHelper;

import java.util.List;

public class DBRoadsignCategory {

    private static final String TAG = DBRoadsignCategory.class.getSimpleName();
    private Context mContext = null;

    public DBRoadsignCategory(Context context) {
        mContext = context;
    }

    public RoadsignCategory loadRoadsignCategory(Long categoryId) {

        DaoSession session = GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
        RoadsignCategoryDao roadsignCategoryDao = session.getRoadsignCategoryDao();
        QueryBuilder<RoadsignCategory> qb = roadsignCategoryDao.queryBuilder();
        qb.where(RoadsignCategoryDao.Properties.Id.eq(categoryId));

        List<RoadsignCategory> result = qb.list();
        // Returns null when no category has this Id; otherwise returns the first row found.
        return result.size() == 0 ? null  : result.get(0);
    }

    public List<RoadsignCategory> loadAllRoadsignCategories(){
        DaoSession session = GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
        RoadsignCategoryDao roadsignCategoryDao = session.getRoadsignCategoryDao();
        // loadAll sets no order, so categories come back in the database's own order.
        return roadsignCategoryDao.loadAll();
    }
}
