/*
 * Opens the shared greenDAO database and decides what happens to its tables when the stored schema
 * version differs from the code's version. A downgrade always drops and recreates every table,
 * which loses all data. An upgrade where either version is 12 or lower also drops and recreates
 * the tables. An upgrade where both versions are above 12 instead runs MigrationHelper over a
 * fixed list of DAO classes.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.audiodevicekit.storage.db.greendao.gen.DaoMaster;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbCoursesFileInfoDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbCoursesListInfoDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbCurrentDayTrainingInfoDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbDeviceInfoDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbHealthDayInfoDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbHealthMonthInfoDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbHealthOriginalInfoDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbHealthWeekInfoDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbHealthYearInfoDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbHearingCacheInfoDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbMainHelpDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbMusicInfoDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbMusicInfoV2Dao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbPairedDeviceInfoDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbRequestRecordDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbSilentUpgradeRecordDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbTrainingRecordInfoDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbTranslateHistoricaDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbUserInfoDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbVersionInfoDao;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DeviceMessageDao;
import com.huawei.audiodevicekit.utils.LogUtils;

import org.greenrobot.greendao.database.Database;

/**
 * 版本升级在这里进行。
 */
public class STSQLiteOpenHelper extends DaoMaster.OpenHelper {
    private static final String TAG = STSQLiteOpenHelper.class.getSimpleName();

    /**
     * The name is the database file name; a null factory means SQLite's default cursors.
     */
    public STSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * 降级时删除并重建所有的表
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Android's default onDowngrade throws; overriding it lets an older schema version open by
        // wiping the tables.
        LogUtils.d(TAG, "on database downgrade oldVersion:" + oldVersion + " newVersion:" + newVersion);
        // wrap adapts the platform SQLiteDatabase to greenDAO's Database; true makes the drop and
        // create calls use IF EXISTS / IF NOT EXISTS.
        DaoMaster.dropAllTables(wrap(db), true);
        DaoMaster.createAllTables(wrap(db), true);
    }

    /**
     * 新旧版本都高于12时迁移各表数据,否则删除并重建所有的表
     *
     * @param db         The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Version threshold: for example old 11 to new 14 drops all tables, while old 13 to new 14
        // migrates them. Equal versions, or old above new, fall through without any change.
        int targetUpdateToVersion = 12;
        if (newVersion <= targetUpdateToVersion || oldVersion <= targetUpdateToVersion) {
            // Within the low-version branch only a real increase rebuilds the tables; old >= new
            // does nothing here.
            if (oldVersion < newVersion) {
                LogUtils.d(TAG, "进行数据库安全升级");
                DaoMaster.dropAllTables(db, true);
                DaoMaster.createAllTables(db, true);
                LogUtils.d(TAG, "数据库安全升级成功.");
            }
        } else if (oldVersion < newVersion) {
            LogUtils.d(TAG, "进行数据库安全升级");
            // Each listed DAO's table is passed to MigrationHelper in turn, in this order, inside
            // the same upgrade call.
            MigrationHelper.migrate(db, DbDeviceInfoDao.class);
            MigrationHelper.migrate(db, DbVersionInfoDao.class);
            MigrationHelper.migrate(db, DbSilentUpgradeRecordDao.class);
            MigrationHelper.migrate(db, DeviceMessageDao.class);
            MigrationHelper.migrate(db, DbHearingCacheInfoDao.class);
            MigrationHelper.migrate(db, DbMainHelpDao.class);
            MigrationHelper.migrate(db, DbPairedDeviceInfoDao.class);
            MigrationHelper.migrate(db, DbMusicInfoDao.class);
            MigrationHelper.migrate(db, DbMusicInfoV2Dao.class);
            MigrationHelper.migrate(db, DbHealthOriginalInfoDao.class);
            MigrationHelper.migrate(db, DbHealthDayInfoDao.class);
            MigrationHelper.migrate(db, DbHealthWeekInfoDao.class);
            MigrationHelper.migrate(db, DbHealthMonthInfoDao.class);
            MigrationHelper.migrate(db, DbHealthYearInfoDao.class);
            MigrationHelper.migrate(db, DbUserInfoDao.class);
            MigrationHelper.migrate(db, DbRequestRecordDao.class);

            MigrationHelper.migrate(db, DbTranslateHistoricaDao.class);
            MigrationHelper.migrate(db, DbCoursesListInfoDao.class);
            MigrationHelper.migrate(db, DbCoursesFileInfoDao.class);
            MigrationHelper.migrate(db, DbTrainingRecordInfoDao.class);
            MigrationHelper.migrate(db, DbCurrentDayTrainingInfoDao.class);
            LogUtils.d(TAG, "数据库安全升级成功.");
        }
    }
}
