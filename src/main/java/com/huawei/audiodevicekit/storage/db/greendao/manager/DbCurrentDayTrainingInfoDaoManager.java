/*
 * Keeps a snapshot of training records and reads them back by date. insertTrainingList replaces
 * the whole table: it clears every row first and then writes the new list in one transaction, so
 * after a successful call only that list remains. SQLite errors are logged and swallowed in each
 * method.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.database.sqlite.SQLiteException;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbCurrentDayTrainingInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbCurrentDayTrainingInfoDao;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DbCurrentDayTrainingInfoDaoManager {
    private static final String TAG = "DbCurrentDayTrainingInfoDaoManager";

    /**
     * 获取当天训练信息可以操作的表格
     *
     * @return DbCurrentDayTrainingInfoDao
     */
    private static DbCurrentDayTrainingInfoDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbCurrentDayTrainingInfoDao();
    }

    private static DbCurrentDayTrainingInfoDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbCurrentDayTrainingInfoDao();
    }

    public static void insertTrainingList(List<DbCurrentDayTrainingInfo> coursesInfoList) {
        try {
            // A null or empty list leaves the existing rows untouched instead of wiping the table.
            if (coursesInfoList != null && !coursesInfoList.isEmpty()) {
                // deleteAll catches its own SQLiteException, so a failed clear still goes on to
                // the insert and the old rows stay alongside the new ones.
                deleteAll();
                getWriteDao().insertOrReplaceInTx(coursesInfoList);
            }
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "insertTrainingList Failed");
        }
    }

    public static void deleteAll() {
        try {
            getWriteDao().deleteAll();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "delete day All Failed");
        }
    }

    public static List<DbCurrentDayTrainingInfo> queryCurrentDayTrainingList(String day) {
        // An empty list is returned if the query throws; otherwise rows are matched with eq on the
        // Date column, so day must use the same string form as the stored dates.
        List<DbCurrentDayTrainingInfo> dbCurrentDayTrainingInfos = new ArrayList<>();
        try {
            dbCurrentDayTrainingInfos = getReadDao().queryBuilder()
                    .where(DbCurrentDayTrainingInfoDao.Properties.Date.eq(day)).list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryCurrentDayTrainingList data Failed");
        }
        return dbCurrentDayTrainingInfos;
    }
}
