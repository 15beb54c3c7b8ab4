/*
 * Sets up the SQLite schema for twenty-six entity DAOs and hands out DaoSession objects that give
 * access to them. The static createAllTables and dropAllTables run each DAO's own create or drop
 * statement over one Database. The constructor registers the same twenty-six DAO classes, so the
 * inherited daoConfigMap holds one configuration per table. The nested open helpers tie this to
 * Android's database lifecycle: a new database file gets every table through onCreate, while an
 * older stored version makes DevOpenHelper drop and recreate all tables, discarding stored rows.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * This class manages all DAO objects for each entity type as well as DatabaseOpenHelper.
 * DatabaseOpenHelper is used to create tables for each entity type.
 * Within the app, call the constructor method to obtain a DaoSession instance.
 * The DaoSession object manage the DAO objects for Specific persistant type.
 * Example:
 * DaoMaster daoMaster = new DaoMaster(db);
 * DaoSession daoSession = daoMaster.newSession();
 * UserDao userDao = daoSession.getUserDao();
 * data control center
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Database version number
     */
    public static final int SCHEMA_VERSION = 43;

    /**
     * create all tables
     *
     * @param database Database to assist daos
     * @param ifNotExists flag to decide whether be present
     */
    public static void createAllTables(Database database, boolean ifNotExists) {
        // With ifNotExists false the statement has no IF NOT EXISTS guard, so a table that already
        // exists makes the call fail; onCreate can pass false only because it runs on a fresh
        // database.
        DbCoursesFileInfoDao.createTable(database, ifNotExists);
        DbCoursesListInfoDao.createTable(database, ifNotExists);
        DbCurrentDayTrainingInfoDao.createTable(database, ifNotExists);
        DbDeviceInfoDao.createTable(database, ifNotExists);
        DbDictionaryInfoDao.createTable(database, ifNotExists);
        DbDictionaryResultDao.createTable(database, ifNotExists);
        DbDotCheckHeadsetInfoDao.createTable(database, ifNotExists);
        DbHealthDayInfoDao.createTable(database, ifNotExists);
        DbHealthMonthInfoDao.createTable(database, ifNotExists);
        DbHealthOriginalInfoDao.createTable(database, ifNotExists);
        DbHealthWeekInfoDao.createTable(database, ifNotExists);
        DbHealthYearInfoDao.createTable(database, ifNotExists);
        DbHearingCacheInfoDao.createTable(database, ifNotExists);
        DbMainHelpDao.createTable(database, ifNotExists);
        DbMusicInfoDao.createTable(database, ifNotExists);
        DbMusicInfoV2Dao.createTable(database, ifNotExists);
        DbPairedDeviceInfoDao.createTable(database, ifNotExists);
        DbRateHistoryInfoDao.createTable(database, ifNotExists);
        DbRequestRecordDao.createTable(database, ifNotExists);
        DbSilentUpgradeRecordDao.createTable(database, ifNotExists);
        DbTemperatureHistoryInfoDao.createTable(database, ifNotExists);
        DbTrainingRecordInfoDao.createTable(database, ifNotExists);
        DbTranslateHistoricaDao.createTable(database, ifNotExists);
        DbUserInfoDao.createTable(database, ifNotExists);
        DbVersionInfoDao.createTable(database, ifNotExists);
        DeviceMessageDao.createTable(database, ifNotExists);
    }

    /**
     * delete tables
     *
     * @param database Database to assist daos
     * @param ifExists flag to decide whether be present
     */
    public static void dropAllTables(Database database, boolean ifExists) {
        // With ifExists true a missing table is skipped instead of raising an error, so an upgrade
        // still succeeds when the older schema lacked some of these tables.
        DbCoursesFileInfoDao.dropTable(database, ifExists);
        DbCoursesListInfoDao.dropTable(database, ifExists);
        DbCurrentDayTrainingInfoDao.dropTable(database, ifExists);
        DbDeviceInfoDao.dropTable(database, ifExists);
        DbDictionaryInfoDao.dropTable(database, ifExists);
        DbDictionaryResultDao.dropTable(database, ifExists);
        DbDotCheckHeadsetInfoDao.dropTable(database, ifExists);
        DbHealthDayInfoDao.dropTable(database, ifExists);
        DbHealthMonthInfoDao.dropTable(database, ifExists);
        DbHealthOriginalInfoDao.dropTable(database, ifExists);
        DbHealthWeekInfoDao.dropTable(database, ifExists);
        DbHealthYearInfoDao.dropTable(database, ifExists);
        DbHearingCacheInfoDao.dropTable(database, ifExists);
        DbMainHelpDao.dropTable(database, ifExists);
        DbMusicInfoDao.dropTable(database, ifExists);
        DbMusicInfoV2Dao.dropTable(database, ifExists);
        DbPairedDeviceInfoDao.dropTable(database, ifExists);
        DbRateHistoryInfoDao.dropTable(database, ifExists);
        DbRequestRecordDao.dropTable(database, ifExists);
        DbSilentUpgradeRecordDao.dropTable(database, ifExists);
        DbTemperatureHistoryInfoDao.dropTable(database, ifExists);
        DbTrainingRecordInfoDao.dropTable(database, ifExists);
        DbTranslateHistoricaDao.dropTable(database, ifExists);
        DbUserInfoDao.dropTable(database, ifExists);
        DbVersionInfoDao.dropTable(database, ifExists);
        DeviceMessageDao.dropTable(database, ifExists);
    }

    /**
     * create active database
     *
     * @param context context
     * @param name database name
     * @return daoSession based on database
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the named file, running onCreate when the file is new or
        // DevOpenHelper.onUpgrade when its stored version is lower than SCHEMA_VERSION, before the
        // master and session are built on it.
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * data control center
     *
     * @param db database
     */
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android handle in greenDAO's StandardDatabase so both constructors share
        // one registration path.
        this(new StandardDatabase(db));
    }

    /**
     * data control center
     *
     * @param db database
     */
    public DaoMaster(Database db) {
        // Each registerDaoClass call below adds one DAO configuration to daoConfigMap, which every
        // session copies from; a DAO left out here gets no configuration in sessions even if its
        // table exists.
        super(db, SCHEMA_VERSION);
        registerDaoClass(DbCoursesFileInfoDao.class);
        registerDaoClass(DbCoursesListInfoDao.class);
        registerDaoClass(DbCurrentDayTrainingInfoDao.class);
        registerDaoClass(DbDeviceInfoDao.class);
        registerDaoClass(DbDictionaryInfoDao.class);
        registerDaoClass(DbDictionaryResultDao.class);
        registerDaoClass(DbDotCheckHeadsetInfoDao.class);
        registerDaoClass(DbHealthDayInfoDao.class);
        registerDaoClass(DbHealthMonthInfoDao.class);
        registerDaoClass(DbHealthOriginalInfoDao.class);
        registerDaoClass(DbHealthWeekInfoDao.class);
        registerDaoClass(DbHealthYearInfoDao.class);
        registerDaoClass(DbHearingCacheInfoDao.class);
        registerDaoClass(DbMainHelpDao.class);
        registerDaoClass(DbMusicInfoDao.class);
        registerDaoClass(DbMusicInfoV2Dao.class);
        registerDaoClass(DbPairedDeviceInfoDao.class);
        registerDaoClass(DbRateHistoryInfoDao.class);
        registerDaoClass(DbRequestRecordDao.class);
        registerDaoClass(DbSilentUpgradeRecordDao.class);
        registerDaoClass(DbTemperatureHistoryInfoDao.class);
        registerDaoClass(DbTrainingRecordInfoDao.class);
        registerDaoClass(DbTranslateHistoricaDao.class);
        registerDaoClass(DbUserInfoDao.class);
        registerDaoClass(DbVersionInfoDao.class);
        registerDaoClass(DeviceMessageDao.class);
    }

    /**
     * create daoSession
     *
     * @return DaoSession object
     */
    @Override
    public DaoSession newSession() {
        // The Session identity scope keeps one cached entity instance per key for the life of the
        // returned session, so repeated loads of the same row return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * create daoSession
     *
     * @param type type, such as session
     * @return DaoSession object
     */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope, for example None to skip the per-session entity cache;
        // the session still shares this master's database and configuration map.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * class OpenHelper
     *
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Android compares this version with the one stored in the database file to decide
            // between onCreate and onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because onCreate runs only when the database holds no schema yet, so
            // no table can already exist.
            DaoMaster.createAllTables(db, false);
        }
    }

    /**
     * class DevOpenHelper
     *
     */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Any version change handled through this helper loses data; see onUpgrade.
         */
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion
                    + " by dropping all tables");
            // Dropping must come first because createAllTables is called with false and would fail
            // on tables that survive; every stored row from the old version is lost.
            DaoMaster.dropAllTables(db, true);
            // Reuses the inherited onCreate, so the rebuilt schema matches a fresh install
            // exactly.
            onCreate(db);
        }
    }

}
