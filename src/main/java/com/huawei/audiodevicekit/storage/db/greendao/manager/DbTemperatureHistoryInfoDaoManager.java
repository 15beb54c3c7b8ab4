/*
 * Reads and writes temperature history rows through greenDAO DAOs taken from STGreenDaoManager's
 * readable and writable sessions. Each method catches SQLiteException and logs it rather than
 * throwing.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.database.sqlite.SQLiteException;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbTemperatureHistoryInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbTemperatureHistoryInfoDao;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.List;

public class DbTemperatureHistoryInfoDaoManager {
    private static final String TAG = "DbTemperatureHistoryInfoDaoManager";

    /**
     * Sorts by Timestamp in descending order and takes one row, so the result is the row with the
     * largest timestamp; it returns null for an empty table or a failed query.
     */
    public static DbTemperatureHistoryInfo getFirstData() {
        DbTemperatureHistoryInfo record = null;
        try {
            List<DbTemperatureHistoryInfo> list = getReadDao().queryBuilder()
                .orderDesc(DbTemperatureHistoryInfoDao.Properties.Timestamp).limit(1).list();
            if (list != null && list.size() > 0) {
                record = list.get(0);
            }
        } catch (SQLiteException exception) {
            LogUtils.e(TAG, "getFirstData Failed");
        }
        return record;
    }

    private static DbTemperatureHistoryInfoDao getReadDao() {
        return STGreenDaoManager.getInstance()
            .getCommonReadableDaoSession()
            .getDbTemperatureHistoryInfoDao();
    }

    private static DbTemperatureHistoryInfoDao getWriteDao() {
        return STGreenDaoManager.getInstance()
            .getCommonWritableDaoSession()
            .getDbTemperatureHistoryInfoDao();
    }

    /**
     * Null or empty lists are skipped; otherwise all rows are written in one transaction, and any
     * row with an existing key replaces the stored one.
     */
    public static void insertHealthHistoryInfoList(List<DbTemperatureHistoryInfo> list) {
        if (list == null || list.size() <= 0) {
            LogUtils.i(TAG, "list == null or list.size() <= 0");
            return;
        }
        try {
            getWriteDao().insertOrReplaceInTx(list);
        } catch (SQLiteException e) {
            LogUtils.e(TAG, "insertHealthHistoryInfo Failed");
        }
    }
}
