/*
 * Reads and writes rate history rows through the shared greenDAO sessions, logging an
 * SQLiteException instead of rethrowing it.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.database.sqlite.SQLiteException;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbRateHistoryInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbRateHistoryInfoDao;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.List;

public class DbRateHistoryInfoDaoManager {
    private static final String TAG = "DbRateHistoryInfoDaoManager";

    public static DbRateHistoryInfo getFirstData() {
        DbRateHistoryInfo historyInfo = null;
        try {
            // The query sorts by Timestamp descending with limit 1, so the row returned is the
            // newest. The result is null when the table is empty or the query fails.
            List<DbRateHistoryInfo> list = getReadDao().queryBuilder().
                    orderDesc(DbRateHistoryInfoDao.Properties.Timestamp).limit(1).list();
            if (list != null && list.size() > 0) {
                historyInfo = list.get(0);
            }
        } catch (SQLiteException e) {
            LogUtils.e(TAG, "getFirstData Failed");
        }
        return historyInfo;
    }

    private static DbRateHistoryInfoDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbRateHistoryInfoDao();
    }

    private static DbRateHistoryInfoDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbRateHistoryInfoDao();
    }

    public static void insertHealthHistoryInfoList(List<DbRateHistoryInfo> list) {
        if (list == null || list.size() <= 0) {
            LogUtils.i(TAG, "list == null or list.size() <= 0");
            return;
        }
        try {
            // insertOrReplaceInTx writes the whole list in one transaction and replaces rows whose
            // key already exists.
            getWriteDao().insertOrReplaceInTx(list);
        } catch (SQLiteException e) {
            LogUtils.e(TAG, "insertHealthHistoryInfo Failed");
        }
    }

}
