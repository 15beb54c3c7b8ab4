/*
 * Keeps dot check headset records in a greenDAO table, with static helpers for reading all rows,
 * inserting one row and clearing the table. Each helper fetches its DAO from STGreenDaoManager.
 * Failed reads and deletes are logged, not thrown.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.database.sqlite.SQLiteException;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbDotCheckHeadsetInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbDotCheckHeadsetInfoDao;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dot check headset info DB Operation
 *
 */
public class DbDotCheckHeadsetInfoDaoManager {
    private static final String TAG = "DbDotCheckHeadsetInfoDaoManager";

    /**
     * Get all dot check headset Data
     *
     * @return all data
     */
    public static List<DbDotCheckHeadsetInfo> getAllData() {
        // Returned unchanged when the query throws, so callers get an empty list, never null.
        List<DbDotCheckHeadsetInfo> dbDotCheckHeadsetInfos = new ArrayList<>();
        try {
            dbDotCheckHeadsetInfos = getReadDao().queryBuilder().list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "getAllData Failed");
        }

        return dbDotCheckHeadsetInfos;
    }

    private static DbDotCheckHeadsetInfoDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbDotCheckHeadsetInfoDao();
    }

    /**
     * Uses the writable session, which both insert and delete rely on.
     */
    private static DbDotCheckHeadsetInfoDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbDotCheckHeadsetInfoDao();
    }

    /**
     * Insert dot check headset info into db
     *
     * @param dbDotCheckHeadsetInfo dot check headset info
     */
    public static synchronized void insertDotHeadsetInfo(final DbDotCheckHeadsetInfo dbDotCheckHeadsetInfo) {
        // Null input returns early. Inserts run one at a time through the class lock. A
        // SQLiteException from insert propagates.
        if (dbDotCheckHeadsetInfo == null) {
            return;
        }
        getWriteDao().insert(dbDotCheckHeadsetInfo);
    }


    /**
     * Delete All data
     *
     */
    public static void removeAllData() {
        try {
            // Removes every row; the outcome is only logged at debug level.
            getWriteDao().deleteAll();
            LogUtils.d(TAG, "delete all data success");
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "delete all data failed");
        }
    }

}
