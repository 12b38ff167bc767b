/*
 * Reads HazmatCategory rows through greenDAO: one category by id, all categories, and the sum of
 * their per-category count values. Each method looks up the session from GreenDaoHelper on every
 * call.
 */
package de.belvonia.verkehrszeichenapp.data;

import android.content.Context;

import de.greenrobot.dao.query.QueryBuilder;
import de.belvonia.verkehrszeichenapp.data.dao.DaoSession;
import de.belvonia.verkehrszeichenapp.data.dao.HazmatCategoryDao;
import de.belvonia.verkehrszeichenapp.data.models.HazmatCategory;
import de.belvonia.verkehrszeichenapp.helper.GreenDaoHelper;

import java.util.List;

public class DBHazmatCategory {
	
	private final static String TAG = DBHazmatCategory.class.getSimpleName();
	
	private Context mContext = null;
	
	public DBHazmatCategory(Context context) {
		mContext = context;
	}
	
	public HazmatCategory loadHazmatCategory(Long categoryId) {
		DaoSession session 						= GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
		HazmatCategoryDao hazmatCategoryDao 	= session.getHazmatCategoryDao();	
		QueryBuilder<HazmatCategory> qb 		= hazmatCategoryDao.queryBuilder();
		qb.where(HazmatCategoryDao.Properties.Id.eq(categoryId));
		// Returns null when no row has this id.
		return qb.unique();
	}
	
	public List<HazmatCategory> loadAllHazmatCategories() {
		DaoSession session = GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
		HazmatCategoryDao hazmatCategoryDao = session.getHazmatCategoryDao();
		return hazmatCategoryDao.loadAll();
	}
	
	public int getHazmatTotalCount()
	{
		List<HazmatCategory> allCategories = loadAllHazmatCategories();
		int totalAmount = 0;
		for(int i=0; i<allCategories.size();i++)
			totalAmount+= allCategories.get(i).getCount().intValue();
		return totalAmount;
	}
	
}
