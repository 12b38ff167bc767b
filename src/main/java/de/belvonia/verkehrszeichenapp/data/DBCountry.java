/*
 * Read-only access to the Country table through greenDAO. Each method gets the session for the app
 * database from GreenDaoHelper, takes the CountryDao and runs one query: a count of all rows, the
 * full list ordered by name, or one row by id.
 */
package de.belvonia.verkehrszeichenapp.data;

import android.content.Context;

import de.greenrobot.dao.query.QueryBuilder;
import de.belvonia.verkehrszeichenapp.data.dao.CountryDao;
import de.belvonia.verkehrszeichenapp.data.dao.DaoSession;
import de.belvonia.verkehrszeichenapp.data.models.Country;
import de.belvonia.verkehrszeichenapp.helper.GreenDaoHelper;

import java.util.List;

public class DBCountry {
	
	private final static String TAG = DBCountry.class.getSimpleName();
	
	private Context mContext = null;
	
	public DBCountry(Context context) {
		mContext = context;
	}
	
	public long getCountrySignCount() {
		DaoSession session 				= GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
		CountryDao countryDao 	= session.getCountryDao();		
		QueryBuilder<Country> qb 				= countryDao.queryBuilder();
		
		return qb.count();
	}
	
	public List<Country> loadCountries() 
	{
		DaoSession session              = GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
	  CountryDao countryDao           = session.getCountryDao();
	  QueryBuilder<Country> qb        = countryDao.queryBuilder(); 
	  qb.orderAsc(CountryDao.Properties.Name);
	  return qb.list();
	}
	
	public Country loadCountry(long id) {
    DaoSession session              = GreenDaoHelper.getDaoSession(mContext, DatabaseOpenHelper.DB_NAME);
    CountryDao countryDao           = session.getCountryDao();
    QueryBuilder<Country> qb        = countryDao.queryBuilder();     
    qb.where(CountryDao.Properties.Id.eq(id));    
    // unique() yields null when no row has this id.
    return qb.unique();		
	}
	
}
