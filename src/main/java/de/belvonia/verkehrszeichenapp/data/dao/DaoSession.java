/*
 * Holds one DAO per entity type for a single unit of work on the database. The constructor copies
 * each DaoConfig from the master's map and gives the copy an identity scope of the requested type.
 * It then builds the DAO on that copy and registers the DAO under its entity class, so the base
 * session's generic entity methods can find it. Because the copies are per session, the entity
 * caches belong to this session only, and clear empties them all at once.
 */
package de.belvonia.verkehrszeichenapp.data.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;
import de.belvonia.verkehrszeichenapp.data.models.Continent;
import de.belvonia.verkehrszeichenapp.data.models.Country;
import de.belvonia.verkehrszeichenapp.data.models.District;
import de.belvonia.verkehrszeichenapp.data.models.HazmatCategory;
import de.belvonia.verkehrszeichenapp.data.models.QuizItem;
import de.belvonia.verkehrszeichenapp.data.models.QuizRoadsign;
import de.belvonia.verkehrszeichenapp.data.models.Roadsign;
import de.belvonia.verkehrszeichenapp.data.models.RoadsignCategory;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each DAO is created once in the constructor and returned unchanged by its getter for the
     * life of the session.
     */
    private final RoadsignCategoryDao roadsignCategoryDao;
    private final RoadsignDao roadsignDao;
    private final DistrictDao districtDao;
    private final ContinentDao continentDao;
    private final CountryDao countryDao;
    private final HazmatCategoryDao hazmatCategoryDao;
    private final QuizItemDao quizItemDao;
    private final QuizRoadsignDao quizRoadsignDao;

    /**
     * The per-session config copies are kept so clear can reach their identity scopes later.
     */
    private final DaoConfig roadsignCategoryDaoConfig;
    private final DaoConfig roadsignDaoConfig;
    private final DaoConfig districtDaoConfig;
    private final DaoConfig continentDaoConfig;
    private final DaoConfig countryDaoConfig;
    private final DaoConfig hazmatCategoryDaoConfig;
    private final DaoConfig quizItemDaoConfig;
    private final DaoConfig quizRoadsignDaoConfig;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the scope set up on the next line out of the master's shared config, so
        // two sessions never share a cache. A DAO class not registered in DaoMaster makes get
        // return null, and this call then throws NullPointerException.
        roadsignCategoryDaoConfig = daoConfigMap.get(RoadsignCategoryDao.class).clone();
        roadsignCategoryDaoConfig.initIdentityScope(type);

        roadsignDaoConfig = daoConfigMap.get(RoadsignDao.class).clone();
        roadsignDaoConfig.initIdentityScope(type);

        districtDaoConfig = daoConfigMap.get(DistrictDao.class).clone();
        districtDaoConfig.initIdentityScope(type);

        continentDaoConfig = daoConfigMap.get(ContinentDao.class).clone();
        continentDaoConfig.initIdentityScope(type);

        countryDaoConfig = daoConfigMap.get(CountryDao.class).clone();
        countryDaoConfig.initIdentityScope(type);

        hazmatCategoryDaoConfig = daoConfigMap.get(HazmatCategoryDao.class).clone();
        hazmatCategoryDaoConfig.initIdentityScope(type);

        quizItemDaoConfig = daoConfigMap.get(QuizItemDao.class).clone();
        quizItemDaoConfig.initIdentityScope(type);

        quizRoadsignDaoConfig = daoConfigMap.get(QuizRoadsignDao.class).clone();
        quizRoadsignDaoConfig.initIdentityScope(type);

        // The configs must have their identity scopes before the DAOs are built on them, which is
        // why all eight configs are prepared first.
        roadsignCategoryDao = new RoadsignCategoryDao(roadsignCategoryDaoConfig, this);
        roadsignDao = new RoadsignDao(roadsignDaoConfig, this);
        districtDao = new DistrictDao(districtDaoConfig, this);
        continentDao = new ContinentDao(continentDaoConfig, this);
        countryDao = new CountryDao(countryDaoConfig, this);
        hazmatCategoryDao = new HazmatCategoryDao(hazmatCategoryDaoConfig, this);
        quizItemDao = new QuizItemDao(quizItemDaoConfig, this);
        quizRoadsignDao = new QuizRoadsignDao(quizRoadsignDaoConfig, this);

        // Keys are entity classes, not DAO classes, so an entity passed to the base session is
        // routed to the DAO for its type.
        registerDao(RoadsignCategory.class, roadsignCategoryDao);
        registerDao(Roadsign.class, roadsignDao);
        registerDao(District.class, districtDao);
        registerDao(Continent.class, continentDao);
        registerDao(Country.class, countryDao);
        registerDao(HazmatCategory.class, hazmatCategoryDao);
        registerDao(QuizItem.class, quizItemDao);
        registerDao(QuizRoadsign.class, quizRoadsignDao);
    }
    
    /**
     * Empties every entity cache of this session; afterwards a load reads the row from the
     * database again and returns a new object instead of one handed out earlier.
     */
    public void clear() {
        roadsignCategoryDaoConfig.getIdentityScope().clear();
        roadsignDaoConfig.getIdentityScope().clear();
        districtDaoConfig.getIdentityScope().clear();
        continentDaoConfig.getIdentityScope().clear();
        countryDaoConfig.getIdentityScope().clear();
        hazmatCategoryDaoConfig.getIdentityScope().clear();
        quizItemDaoConfig.getIdentityScope().clear();
        quizRoadsignDaoConfig.getIdentityScope().clear();
    }

    public RoadsignCategoryDao getRoadsignCategoryDao() {
        return roadsignCategoryDao;
    }

    public RoadsignDao getRoadsignDao() {
        return roadsignDao;
    }

    public DistrictDao getDistrictDao() {
        return districtDao;
    }

    public ContinentDao getContinentDao() {
        return continentDao;
    }

    public CountryDao getCountryDao() {
        return countryDao;
    }

    public HazmatCategoryDao getHazmatCategoryDao() {
        return hazmatCategoryDao;
    }

    public QuizItemDao getQuizItemDao() {
        return quizItemDao;
    }

    public QuizRoadsignDao getQuizRoadsignDao() {
        return quizRoadsignDao;
    }

}
