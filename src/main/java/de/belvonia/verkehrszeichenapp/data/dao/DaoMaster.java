/*
 * Creates, drops and opens the app's SQLite schema for eight entity tables, and hands out DAO
 * sessions over it. The static create and drop methods pass each table to its DAO's own table
 * method. OpenHelper runs the create pass on a fresh database at SCHEMA_VERSION, and DevOpenHelper
 * answers a version change by dropping and recreating everything. The constructor registers each
 * DAO class, so the base class holds one DaoConfig per class, and every session built by
 * newSession starts from that shared map.
 */
package de.belvonia.verkehrszeichenapp.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to SQLiteOpenHelper, so a stored database with another version number makes Android
     * call onUpgrade before the database is handed out.
     */
    public static final int SCHEMA_VERSION = 4;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        RoadsignCategoryDao.createTable(db, ifNotExists);
        RoadsignDao.createTable(db, ifNotExists);
        DistrictDao.createTable(db, ifNotExists);
        ContinentDao.createTable(db, ifNotExists);
        CountryDao.createTable(db, ifNotExists);
        HazmatCategoryDao.createTable(db, ifNotExists);
        QuizItemDao.createTable(db, ifNotExists);
        QuizRoadsignDao.createTable(db, ifNotExists);
    }
    
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        RoadsignCategoryDao.dropTable(db, ifExists);
        RoadsignDao.dropTable(db, ifExists);
        DistrictDao.dropTable(db, ifExists);
        ContinentDao.dropTable(db, ifExists);
        CountryDao.dropTable(db, ifExists);
        HazmatCategoryDao.dropTable(db, ifExists);
        QuizItemDao.dropTable(db, ifExists);
        QuizRoadsignDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because onUpgrade is not implemented here; a concrete subclass must supply it.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false requests no if-not-exists guard; onCreate only runs when the database
            // has no schema yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Recreating right after the drop leaves the same eight tables, now empty, at the new
            // version.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(RoadsignCategoryDao.class);
        registerDaoClass(RoadsignDao.class);
        registerDaoClass(DistrictDao.class);
        registerDaoClass(ContinentDao.class);
        registerDaoClass(CountryDao.class);
        registerDaoClass(HazmatCategoryDao.class);
        registerDaoClass(QuizItemDao.class);
        registerDaoClass(QuizRoadsignDao.class);
    }
    
    /**
     * With the Session scope, a session hands back the same object when the same row is loaded
     * again.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
