/*
 * Builds and runs greenDAO queries over the District table. The constructor fetches the session
 * and DistrictDao once. Every load method goes through one of the getQueryBuilder overloads, and
 * these all end in the WhereCondition variant. That variant adds an optional id filter, an
 * optional search condition, an offset, a sort by name or abbreviation, and a limit. The public
 * builders are returned unexecuted, so callers may list, count or unique them.
 */
package de.belvonia.verkehrszeichenapp.data;

import android.content.Context;
import android.support.annotation.NonNull;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import de.belvonia.verkehrszeichenapp.data.dao.DaoSession;
import de.belvonia.verkehrszeichenapp.data.dao.DistrictDao;
import de.belvonia.verkehrszeichenapp.data.models.District;
import de.belvonia.verkehrszeichenapp.helper.GreenDaoHelper;
import de.belvonia.verkehrszeichenapp.helper.QueryBuilderHelper;

import java.util.List;
import java.util.Set;

public class DBDistrict {
	
	private final static String TAG = DBDistrict.class.getSimpleName();
	
	private DaoSession mSession = null;
	private DistrictDao mDistrictDao = null;
	
	public DBDistrict(Context context) {
		mSession 		= GreenDaoHelper.getDaoSession(context, DatabaseOpenHelper.DB_NAME);
		mDistrictDao 	= mSession.getDistrictDao();	
	}

	public List<District> loadDistricts(boolean sortBySignName) {
		// The (String) cast selects the name-search overload, because a bare null would be
		// ambiguous with the WhereCondition one. Id 0 and offset/limit 0 mean no id filter, no
		// skip and no cap.
		QueryBuilder<District> qb = getQueryBuilder(0, (String) null, 0, 0, sortBySignName);
		return qb.list();
	}
	
	public List<District> loadSimplifiedDistricts(boolean sortBySignName) {
		// There is no search string, so all districts are returned and only the ordering depends
		// on the flag.
		QueryBuilder<District> qb = getSimplifiedQueryBuilder(0, null, 0, 0, sortBySignName);
		return qb.list();
	}
	
	public List<District> loadSimplifiedDistricts(String searchString, boolean sortBySignName) {
		QueryBuilder<District> qb = getSimplifiedQueryBuilder(0, searchString, 0, 0, sortBySignName);
		return qb.list();
	}
	
	public List<District> loadDistricts(String searchString, boolean sortBySignName) {
		QueryBuilder<District> qb = getQueryBuilder(0, searchString, 0, 0, sortBySignName);
		return qb.list();
	}

	public District loadDistrict(long id, boolean sortBySignName) {
		QueryBuilder<District> qb = getQueryBuilder(id, (String) null, 0, 0, sortBySignName);
		return qb.unique();
	}

	/**
	 * Always sorts by name. For example, "ber" becomes the pattern %ber% and matches any name
	 * containing it.
	 */
	public List<District> loadDistrictsForName(String searchString) {
		QueryBuilder<District> qb;
		if (searchString == null) {
			qb = getQueryBuilder(0, (String) null, 0, 0, true);
		} else {
			WhereCondition searchCond = DistrictDao.Properties.Name.like("%" + searchString + "%");
			qb = getQueryBuilder(0, searchCond, 0, 0, true);
		}
		return qb.list();
	}

	/**
	 * Works like the name search but on the abbreviation column, and sorts by abbreviation.
	 */
	public List<District> loadDistrictsForAbbreviation(String searchString) {
		QueryBuilder<District> qb;
		if (searchString == null) {
			qb = getQueryBuilder(0, (String) null, 0, 0, false);
		} else {
			WhereCondition searchCond = DistrictDao.Properties.Abbreviation.like("%" + searchString + "%");
			qb = getQueryBuilder(0, searchCond, 0, 0, false);
		}
		return qb.list();
	}
	
	public long getDistrictSignCount() {
		return mDistrictDao.queryBuilder().count();
	}
	
	public QueryBuilder<District> getQueryBuilder(long districtId, 
			@NonNull String searchString,
			@NonNull Set<Property> searchFields, 
			int offset, int limit, boolean sortBySignName) {
		QueryBuilderHelper<District> qb = QueryBuilderHelper.internalCreate(mDistrictDao);
		// The search term is wrapped in % and handed, together with the field set, to
		// QueryBuilderHelper.orLike. The resulting condition then goes to the WhereCondition
		// overload.
		return getQueryBuilder(districtId, qb.orLike("%" + searchString + "%", searchFields), offset, limit, sortBySignName);
	}
	
	public QueryBuilder<District> getQueryBuilder(long districtId, 
			String searchString,
			int offset, int limit, boolean sortBySignName) {
		return getQueryBuilder(districtId, (searchString == null) ? 
			null : DistrictDao.Properties.Name.like("%" + searchString + "%"), 
				offset, limit, sortBySignName);
	}
	
	public QueryBuilder<District> getSimplifiedQueryBuilder(long districtId, 
			String searchString,
			int offset, int limit, boolean sortBySignName) {
		QueryBuilder<District> qb = mDistrictDao.queryBuilder();
		WhereCondition cond = null;
		if (searchString != null) {
			// Matches on name OR abbreviation, e.g. "B" finds rows with B in either column.
			cond = qb.or(DistrictDao.Properties.Name.like("%" + searchString + "%"),
				DistrictDao.Properties.Abbreviation.like("%" + searchString + "%"));
		}
		return getQueryBuilder(districtId, cond, offset, limit, sortBySignName);
	}
	
	public QueryBuilder<District> getSimplifiedQueryBuilder(long districtId, 
			int offset, int limit, boolean sortBySignName) {
		WhereCondition cond = null;
		return getQueryBuilder(districtId, cond, offset, limit, sortBySignName);
	}
	

	
	public QueryBuilder<District> getQueryBuilder(long districtId, 
			WhereCondition searchStringCondition,
			int offset, int limit, boolean sortBySignName) {
		QueryBuilderHelper<District> qb = QueryBuilderHelper.internalCreate(mDistrictDao);
		
		// Only positive ids filter, so 0 selects all rows, which the list loaders rely on.
		if (districtId > 0) {
			qb.where(DistrictDao.Properties.Id.eq(districtId));
		} 
		
		// Several where calls on a greenDAO QueryBuilder are joined with AND, so a search only
		// narrows an id match.
		if (searchStringCondition != null) {
			qb.where(searchStringCondition);
		}
		
		if (offset > 0) {
			qb.offset(offset);
		}
		
		// Exactly one ordering is always applied, so results never come back in raw table order.
		if (sortBySignName) {
			qb.orderAsc(DistrictDao.Properties.Name); 
		} else {
			qb.orderAsc(DistrictDao.Properties.Abbreviation);
		}
		
		if (limit > 0) {
			qb.limit(limit);
		}
		return qb;
	}
	
}
