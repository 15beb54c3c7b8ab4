/*
 * Builds one greenDAO database session that holds a data-access object for each of 26 entity
 * tables, all working over the one Database passed in. The constructor works in three passes. It
 * copies each table's config from the shared map and gives the copy an identity scope of the
 * requested type. It then builds every data-access object on its own copy with this session as
 * owner. Finally it registers each object under its entity class, so the session's generic insert,
 * load, update and delete calls can find it. clear() empties the identity scope of every table,
 * and the getters hand out the objects built once in the constructor.
 */
package com.huawei.audiodevicekit.storage.db.greendao.gen;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbCoursesFileInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbCoursesListInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbCurrentDayTrainingInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbDeviceInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbDictionaryInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbDictionaryResult;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbDotCheckHeadsetInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHealthDayInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHealthMonthInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHealthOriginalInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHealthWeekInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHealthYearInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHearingCacheInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMainHelp;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMusicInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMusicInfoV2;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbPairedDeviceInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbRateHistoryInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbRequestRecord;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbSilentUpgradeRecord;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbTemperatureHistoryInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbTrainingRecordInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbTranslateHistorica;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbUserInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbVersionInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Everything is wired in the constructor and nothing is added or replaced later, since every field
 * is final.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per table, each a clone owned by this session. It carries the table's metadata
     * and, after initIdentityScope, this session's entity cache for that table. The DAO built on
     * it and clear() both act through the same object, so clearing the config empties the cache
     * that DAO reads from.
     */
    private final DaoConfig dbCoursesFileInfoDaoConfig;
    private final DaoConfig dbCoursesListInfoDaoConfig;
    private final DaoConfig dbCurrentDayTrainingInfoDaoConfig;
    private final DaoConfig dbDeviceInfoDaoConfig;
    private final DaoConfig dbDictionaryInfoDaoConfig;
    private final DaoConfig dbDictionaryResultDaoConfig;
    private final DaoConfig dbDotCheckHeadsetInfoDaoConfig;
    private final DaoConfig dbHealthDayInfoDaoConfig;
    private final DaoConfig dbHealthMonthInfoDaoConfig;
    private final DaoConfig dbHealthOriginalInfoDaoConfig;
    private final DaoConfig dbHealthWeekInfoDaoConfig;
    private final DaoConfig dbHealthYearInfoDaoConfig;
    private final DaoConfig dbHearingCacheInfoDaoConfig;
    private final DaoConfig dbMainHelpDaoConfig;
    private final DaoConfig dbMusicInfoDaoConfig;
    private final DaoConfig dbMusicInfoV2DaoConfig;
    private final DaoConfig dbPairedDeviceInfoDaoConfig;
    private final DaoConfig dbRateHistoryInfoDaoConfig;
    private final DaoConfig dbRequestRecordDaoConfig;
    private final DaoConfig dbSilentUpgradeRecordDaoConfig;
    private final DaoConfig dbTemperatureHistoryInfoDaoConfig;
    private final DaoConfig dbTrainingRecordInfoDaoConfig;
    private final DaoConfig dbTranslateHistoricaDaoConfig;
    private final DaoConfig dbUserInfoDaoConfig;
    private final DaoConfig dbVersionInfoDaoConfig;
    private final DaoConfig deviceMessageDaoConfig;

    /**
     * The objects each table is read and written through, created once per session. Each is paired
     * with the config field of the same stem and is returned unchanged by its getter.
     */
    private final DbCoursesFileInfoDao dbCoursesFileInfoDao;
    private final DbCoursesListInfoDao dbCoursesListInfoDao;
    private final DbCurrentDayTrainingInfoDao dbCurrentDayTrainingInfoDao;
    private final DbDeviceInfoDao dbDeviceInfoDao;
    private final DbDictionaryInfoDao dbDictionaryInfoDao;
    private final DbDictionaryResultDao dbDictionaryResultDao;
    private final DbDotCheckHeadsetInfoDao dbDotCheckHeadsetInfoDao;
    private final DbHealthDayInfoDao dbHealthDayInfoDao;
    private final DbHealthMonthInfoDao dbHealthMonthInfoDao;
    private final DbHealthOriginalInfoDao dbHealthOriginalInfoDao;
    private final DbHealthWeekInfoDao dbHealthWeekInfoDao;
    private final DbHealthYearInfoDao dbHealthYearInfoDao;
    private final DbHearingCacheInfoDao dbHearingCacheInfoDao;
    private final DbMainHelpDao dbMainHelpDao;
    private final DbMusicInfoDao dbMusicInfoDao;
    private final DbMusicInfoV2Dao dbMusicInfoV2Dao;
    private final DbPairedDeviceInfoDao dbPairedDeviceInfoDao;
    private final DbRateHistoryInfoDao dbRateHistoryInfoDao;
    private final DbRequestRecordDao dbRequestRecordDao;
    private final DbSilentUpgradeRecordDao dbSilentUpgradeRecordDao;
    private final DbTemperatureHistoryInfoDao dbTemperatureHistoryInfoDao;
    private final DbTrainingRecordInfoDao dbTrainingRecordInfoDao;
    private final DbTranslateHistoricaDao dbTranslateHistoricaDao;
    private final DbUserInfoDao dbUserInfoDao;
    private final DbVersionInfoDao dbVersionInfoDao;
    private final DeviceMessageDao deviceMessageDao;

    /**
     * The map, keyed by DAO class, must hold a config for all 26 DAO classes. If one is absent,
     * get returns null, clone throws NullPointerException and no session is built. The type
     * applies to every table alike. For example, with IdentityScopeType.Session and a DbUserInfo
     * row of key 5, two loads through getDbUserInfoDao() return one object until clear() runs.
     * With None, each load builds a fresh entity.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        // Hands the database to the base session, which its own helpers work with.
        super(db);

        // Cloning before initIdentityScope matters because the map's configs act as templates that
        // other sessions may clone too. Scoping the clone keeps this session's cached entities
        // apart from theirs. Scoping the template itself would let two sessions from one map
        // share, and clear, each other's caches.
        dbCoursesFileInfoDaoConfig = daoConfigMap.get(DbCoursesFileInfoDao.class).clone();
        // With IdentityScopeType.Session this attaches an empty cache keyed by primary key. With
        // None the config gets no cache, so nothing is remembered between loads.
        dbCoursesFileInfoDaoConfig.initIdentityScope(type);

        dbCoursesListInfoDaoConfig = daoConfigMap.get(DbCoursesListInfoDao.class).clone();
        dbCoursesListInfoDaoConfig.initIdentityScope(type);

        dbCurrentDayTrainingInfoDaoConfig = daoConfigMap.get(DbCurrentDayTrainingInfoDao.class).clone();
        dbCurrentDayTrainingInfoDaoConfig.initIdentityScope(type);

        dbDeviceInfoDaoConfig = daoConfigMap.get(DbDeviceInfoDao.class).clone();
        dbDeviceInfoDaoConfig.initIdentityScope(type);

        dbDictionaryInfoDaoConfig = daoConfigMap.get(DbDictionaryInfoDao.class).clone();
        dbDictionaryInfoDaoConfig.initIdentityScope(type);

        dbDictionaryResultDaoConfig = daoConfigMap.get(DbDictionaryResultDao.class).clone();
        dbDictionaryResultDaoConfig.initIdentityScope(type);

        dbDotCheckHeadsetInfoDaoConfig = daoConfigMap.get(DbDotCheckHeadsetInfoDao.class).clone();
        dbDotCheckHeadsetInfoDaoConfig.initIdentityScope(type);

        dbHealthDayInfoDaoConfig = daoConfigMap.get(DbHealthDayInfoDao.class).clone();
        dbHealthDayInfoDaoConfig.initIdentityScope(type);

        dbHealthMonthInfoDaoConfig = daoConfigMap.get(DbHealthMonthInfoDao.class).clone();
        dbHealthMonthInfoDaoConfig.initIdentityScope(type);

        dbHealthOriginalInfoDaoConfig = daoConfigMap.get(DbHealthOriginalInfoDao.class).clone();
        dbHealthOriginalInfoDaoConfig.initIdentityScope(type);

        dbHealthWeekInfoDaoConfig = daoConfigMap.get(DbHealthWeekInfoDao.class).clone();
        dbHealthWeekInfoDaoConfig.initIdentityScope(type);

        dbHealthYearInfoDaoConfig = daoConfigMap.get(DbHealthYearInfoDao.class).clone();
        dbHealthYearInfoDaoConfig.initIdentityScope(type);

        dbHearingCacheInfoDaoConfig = daoConfigMap.get(DbHearingCacheInfoDao.class).clone();
        dbHearingCacheInfoDaoConfig.initIdentityScope(type);

        dbMainHelpDaoConfig = daoConfigMap.get(DbMainHelpDao.class).clone();
        dbMainHelpDaoConfig.initIdentityScope(type);

        dbMusicInfoDaoConfig = daoConfigMap.get(DbMusicInfoDao.class).clone();
        dbMusicInfoDaoConfig.initIdentityScope(type);

        dbMusicInfoV2DaoConfig = daoConfigMap.get(DbMusicInfoV2Dao.class).clone();
        dbMusicInfoV2DaoConfig.initIdentityScope(type);

        dbPairedDeviceInfoDaoConfig = daoConfigMap.get(DbPairedDeviceInfoDao.class).clone();
        dbPairedDeviceInfoDaoConfig.initIdentityScope(type);

        dbRateHistoryInfoDaoConfig = daoConfigMap.get(DbRateHistoryInfoDao.class).clone();
        dbRateHistoryInfoDaoConfig.initIdentityScope(type);

        dbRequestRecordDaoConfig = daoConfigMap.get(DbRequestRecordDao.class).clone();
        dbRequestRecordDaoConfig.initIdentityScope(type);

        dbSilentUpgradeRecordDaoConfig = daoConfigMap.get(DbSilentUpgradeRecordDao.class).clone();
        dbSilentUpgradeRecordDaoConfig.initIdentityScope(type);

        dbTemperatureHistoryInfoDaoConfig = daoConfigMap.get(DbTemperatureHistoryInfoDao.class).clone();
        dbTemperatureHistoryInfoDaoConfig.initIdentityScope(type);

        dbTrainingRecordInfoDaoConfig = daoConfigMap.get(DbTrainingRecordInfoDao.class).clone();
        dbTrainingRecordInfoDaoConfig.initIdentityScope(type);

        dbTranslateHistoricaDaoConfig = daoConfigMap.get(DbTranslateHistoricaDao.class).clone();
        dbTranslateHistoricaDaoConfig.initIdentityScope(type);

        dbUserInfoDaoConfig = daoConfigMap.get(DbUserInfoDao.class).clone();
        dbUserInfoDaoConfig.initIdentityScope(type);

        dbVersionInfoDaoConfig = daoConfigMap.get(DbVersionInfoDao.class).clone();
        dbVersionInfoDaoConfig.initIdentityScope(type);

        // Last of the 26 clone-and-scope blocks. A new table needs a block here plus a DAO line, a
        // register line, a clear line and a getter, or it will be missing from one of those paths.
        deviceMessageDaoConfig = daoConfigMap.get(DeviceMessageDao.class).clone();
        deviceMessageDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config is scoped, because each DAO keeps its config
        // and uses that config's identity scope from then on. Passing this ties each DAO to this
        // session.
        dbCoursesFileInfoDao = new DbCoursesFileInfoDao(dbCoursesFileInfoDaoConfig, this);
        dbCoursesListInfoDao = new DbCoursesListInfoDao(dbCoursesListInfoDaoConfig, this);
        dbCurrentDayTrainingInfoDao = new DbCurrentDayTrainingInfoDao(dbCurrentDayTrainingInfoDaoConfig, this);
        dbDeviceInfoDao = new DbDeviceInfoDao(dbDeviceInfoDaoConfig, this);
        dbDictionaryInfoDao = new DbDictionaryInfoDao(dbDictionaryInfoDaoConfig, this);
        dbDictionaryResultDao = new DbDictionaryResultDao(dbDictionaryResultDaoConfig, this);
        dbDotCheckHeadsetInfoDao = new DbDotCheckHeadsetInfoDao(dbDotCheckHeadsetInfoDaoConfig, this);
        dbHealthDayInfoDao = new DbHealthDayInfoDao(dbHealthDayInfoDaoConfig, this);
        dbHealthMonthInfoDao = new DbHealthMonthInfoDao(dbHealthMonthInfoDaoConfig, this);
        dbHealthOriginalInfoDao = new DbHealthOriginalInfoDao(dbHealthOriginalInfoDaoConfig, this);
        dbHealthWeekInfoDao = new DbHealthWeekInfoDao(dbHealthWeekInfoDaoConfig, this);
        dbHealthYearInfoDao = new DbHealthYearInfoDao(dbHealthYearInfoDaoConfig, this);
        dbHearingCacheInfoDao = new DbHearingCacheInfoDao(dbHearingCacheInfoDaoConfig, this);
        dbMainHelpDao = new DbMainHelpDao(dbMainHelpDaoConfig, this);
        dbMusicInfoDao = new DbMusicInfoDao(dbMusicInfoDaoConfig, this);
        dbMusicInfoV2Dao = new DbMusicInfoV2Dao(dbMusicInfoV2DaoConfig, this);
        dbPairedDeviceInfoDao = new DbPairedDeviceInfoDao(dbPairedDeviceInfoDaoConfig, this);
        dbRateHistoryInfoDao = new DbRateHistoryInfoDao(dbRateHistoryInfoDaoConfig, this);
        dbRequestRecordDao = new DbRequestRecordDao(dbRequestRecordDaoConfig, this);
        dbSilentUpgradeRecordDao = new DbSilentUpgradeRecordDao(dbSilentUpgradeRecordDaoConfig, this);
        dbTemperatureHistoryInfoDao = new DbTemperatureHistoryInfoDao(dbTemperatureHistoryInfoDaoConfig, this);
        dbTrainingRecordInfoDao = new DbTrainingRecordInfoDao(dbTrainingRecordInfoDaoConfig, this);
        dbTranslateHistoricaDao = new DbTranslateHistoricaDao(dbTranslateHistoricaDaoConfig, this);
        dbUserInfoDao = new DbUserInfoDao(dbUserInfoDaoConfig, this);
        dbVersionInfoDao = new DbVersionInfoDao(dbVersionInfoDaoConfig, this);
        // The DAOs share the session and database but no cache, so loading or clearing in one
        // table never touches another table's identity scope.
        deviceMessageDao = new DeviceMessageDao(deviceMessageDaoConfig, this);

        // registerDao maps each entity class to its DAO in the base session. This is how generic
        // calls such as insert(entity) or load(DbUserInfo.class, key) pick the right table. An
        // entity class not registered here cannot be used through those calls.
        registerDao(DbCoursesFileInfo.class, dbCoursesFileInfoDao);
        registerDao(DbCoursesListInfo.class, dbCoursesListInfoDao);
        registerDao(DbCurrentDayTrainingInfo.class, dbCurrentDayTrainingInfoDao);
        registerDao(DbDeviceInfo.class, dbDeviceInfoDao);
        registerDao(DbDictionaryInfo.class, dbDictionaryInfoDao);
        registerDao(DbDictionaryResult.class, dbDictionaryResultDao);
        registerDao(DbDotCheckHeadsetInfo.class, dbDotCheckHeadsetInfoDao);
        registerDao(DbHealthDayInfo.class, dbHealthDayInfoDao);
        registerDao(DbHealthMonthInfo.class, dbHealthMonthInfoDao);
        registerDao(DbHealthOriginalInfo.class, dbHealthOriginalInfoDao);
        registerDao(DbHealthWeekInfo.class, dbHealthWeekInfoDao);
        registerDao(DbHealthYearInfo.class, dbHealthYearInfoDao);
        registerDao(DbHearingCacheInfo.class, dbHearingCacheInfoDao);
        registerDao(DbMainHelp.class, dbMainHelpDao);
        registerDao(DbMusicInfo.class, dbMusicInfoDao);
        registerDao(DbMusicInfoV2.class, dbMusicInfoV2Dao);
        registerDao(DbPairedDeviceInfo.class, dbPairedDeviceInfoDao);
        registerDao(DbRateHistoryInfo.class, dbRateHistoryInfoDao);
        registerDao(DbRequestRecord.class, dbRequestRecordDao);
        registerDao(DbSilentUpgradeRecord.class, dbSilentUpgradeRecordDao);
        registerDao(DbTemperatureHistoryInfo.class, dbTemperatureHistoryInfoDao);
        registerDao(DbTrainingRecordInfo.class, dbTrainingRecordInfoDao);
        registerDao(DbTranslateHistorica.class, dbTranslateHistoricaDao);
        registerDao(DbUserInfo.class, dbUserInfoDao);
        registerDao(DbVersionInfo.class, dbVersionInfoDao);
        // Registration comes last, so the base session only ever maps entity classes to DAOs that
        // are already fully built.
        registerDao(DeviceMessage.class, deviceMessageDao);
    }
    
    /**
     * Drops every cached entity in all 26 tables, so the next load reads the rows from the
     * database again. This is needed after rows were changed by raw SQL or by another session,
     * which the caches would not see. Objects already handed out keep their field values but are
     * no longer the cached copies, so a later load returns a different instance. A table scoped
     * with None has no cache, and clearing it does nothing.
     */
    public void clear() {
        // Each table is cleared on its own and there is no ordering between them, so the order of
        // these calls does not matter.
        dbCoursesFileInfoDaoConfig.clearIdentityScope();
        dbCoursesListInfoDaoConfig.clearIdentityScope();
        dbCurrentDayTrainingInfoDaoConfig.clearIdentityScope();
        dbDeviceInfoDaoConfig.clearIdentityScope();
        dbDictionaryInfoDaoConfig.clearIdentityScope();
        dbDictionaryResultDaoConfig.clearIdentityScope();
        dbDotCheckHeadsetInfoDaoConfig.clearIdentityScope();
        dbHealthDayInfoDaoConfig.clearIdentityScope();
        dbHealthMonthInfoDaoConfig.clearIdentityScope();
        dbHealthOriginalInfoDaoConfig.clearIdentityScope();
        dbHealthWeekInfoDaoConfig.clearIdentityScope();
        dbHealthYearInfoDaoConfig.clearIdentityScope();
        dbHearingCacheInfoDaoConfig.clearIdentityScope();
        dbMainHelpDaoConfig.clearIdentityScope();
        dbMusicInfoDaoConfig.clearIdentityScope();
        dbMusicInfoV2DaoConfig.clearIdentityScope();
        dbPairedDeviceInfoDaoConfig.clearIdentityScope();
        dbRateHistoryInfoDaoConfig.clearIdentityScope();
        dbRequestRecordDaoConfig.clearIdentityScope();
        dbSilentUpgradeRecordDaoConfig.clearIdentityScope();
        dbTemperatureHistoryInfoDaoConfig.clearIdentityScope();
        dbTrainingRecordInfoDaoConfig.clearIdentityScope();
        dbTranslateHistoricaDaoConfig.clearIdentityScope();
        dbUserInfoDaoConfig.clearIdentityScope();
        dbVersionInfoDaoConfig.clearIdentityScope();
        deviceMessageDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO for the whole life of the session, built in the
     * constructor. Callers may hold on to it, and a second call never yields a new one.
     */
    public DbCoursesFileInfoDao getDbCoursesFileInfoDao() {
        return dbCoursesFileInfoDao;
    }

    public DbCoursesListInfoDao getDbCoursesListInfoDao() {
        return dbCoursesListInfoDao;
    }

    public DbCurrentDayTrainingInfoDao getDbCurrentDayTrainingInfoDao() {
        return dbCurrentDayTrainingInfoDao;
    }

    public DbDeviceInfoDao getDbDeviceInfoDao() {
        return dbDeviceInfoDao;
    }

    public DbDictionaryInfoDao getDbDictionaryInfoDao() {
        return dbDictionaryInfoDao;
    }

    public DbDictionaryResultDao getDbDictionaryResultDao() {
        return dbDictionaryResultDao;
    }

    public DbDotCheckHeadsetInfoDao getDbDotCheckHeadsetInfoDao() {
        return dbDotCheckHeadsetInfoDao;
    }

    public DbHealthDayInfoDao getDbHealthDayInfoDao() {
        return dbHealthDayInfoDao;
    }

    public DbHealthMonthInfoDao getDbHealthMonthInfoDao() {
        return dbHealthMonthInfoDao;
    }

    public DbHealthOriginalInfoDao getDbHealthOriginalInfoDao() {
        return dbHealthOriginalInfoDao;
    }

    public DbHealthWeekInfoDao getDbHealthWeekInfoDao() {
        return dbHealthWeekInfoDao;
    }

    public DbHealthYearInfoDao getDbHealthYearInfoDao() {
        return dbHealthYearInfoDao;
    }

    public DbHearingCacheInfoDao getDbHearingCacheInfoDao() {
        return dbHearingCacheInfoDao;
    }

    public DbMainHelpDao getDbMainHelpDao() {
        return dbMainHelpDao;
    }

    public DbMusicInfoDao getDbMusicInfoDao() {
        return dbMusicInfoDao;
    }

    public DbMusicInfoV2Dao getDbMusicInfoV2Dao() {
        return dbMusicInfoV2Dao;
    }

    public DbPairedDeviceInfoDao getDbPairedDeviceInfoDao() {
        return dbPairedDeviceInfoDao;
    }

    public DbRateHistoryInfoDao getDbRateHistoryInfoDao() {
        return dbRateHistoryInfoDao;
    }

    public DbRequestRecordDao getDbRequestRecordDao() {
        return dbRequestRecordDao;
    }

    public DbSilentUpgradeRecordDao getDbSilentUpgradeRecordDao() {
        return dbSilentUpgradeRecordDao;
    }

    public DbTemperatureHistoryInfoDao getDbTemperatureHistoryInfoDao() {
        return dbTemperatureHistoryInfoDao;
    }

    public DbTrainingRecordInfoDao getDbTrainingRecordInfoDao() {
        return dbTrainingRecordInfoDao;
    }

    public DbTranslateHistoricaDao getDbTranslateHistoricaDao() {
        return dbTranslateHistoricaDao;
    }

    /**
     * Like the rest, this hands out the session's registered DAO. Entities loaded through it share
     * one identity scope with those reached through the session's generic load calls for
     * DbUserInfo.
     */
    public DbUserInfoDao getDbUserInfoDao() {
        return dbUserInfoDao;
    }

    public DbVersionInfoDao getDbVersionInfoDao() {
        return dbVersionInfoDao;
    }

    /**
     * Never returns null once construction has finished, since the constructor either builds all
     * 26 DAOs or throws before the session exists.
     */
    public DeviceMessageDao getDeviceMessageDao() {
        return deviceMessageDao;
    }

}
