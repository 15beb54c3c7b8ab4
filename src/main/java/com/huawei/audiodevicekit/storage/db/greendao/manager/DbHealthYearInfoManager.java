/*
 * Wraps greenDAO access to the yearly health summary table. It gets a fresh DAO from the shared
 * STGreenDaoManager session on every call, writable for writes and readable for reads. Rows are
 * stored with insertOrReplace, singly or in one transaction, and read back by current account plus
 * exact CollectTime. queryNoMergeForCloud returns the current account's rows whose cloud flag is
 * 0, and the updateMergeForCloudType methods set that flag to 1. No method here is synchronized.
 * Each logs and swallows SQLiteException, returning an empty list (null for getAllData) or
 * nothing.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.database.sqlite.SQLiteException;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHealthYearInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbHealthYearInfoDao;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DbHealthYearInfo表操作管理类
 *
 */
public class DbHealthYearInfoManager {

    private static final String TAG = "DbHealthYearInfoManager";
    /**
     * Values of the IsMergedForCloud column: 0 means not yet merged to the cloud and 1 means
     * merged.
     */
    private static final int NOT_MERGE = 0;
    private static final int IS_MERGE = 1;

    private static DbHealthYearInfoDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbHealthYearInfoDao();
    }

    private static DbHealthYearInfoDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbHealthYearInfoDao();
    }

    /**
     * 清空YearInfo表
     */
    public static void deleteAll() {
        try {
            getWriteDao().deleteAll();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "delete year All Failed");
        }
    }

    /**
     * 获取全部数据
     */
    public static List<DbHealthYearInfo> getAllData() {
        // Stays null on failure, while the other queries here return an empty list.
        List<DbHealthYearInfo> dataList = null;
        try {
            dataList = getReadDao().queryBuilder().list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "getAllData Failed");
        }
        return dataList;
    }

    /**
     * 插入数据
     *
     * @param years 实例
     */
    public static void insertHealthInfo(ArrayList<DbHealthYearInfo> years) {
        try {
            // Null or empty input returns before a transaction is opened.
            if (years == null || years.isEmpty()) {
                return;
            }

            getWriteDao().insertOrReplaceInTx(years);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "insertHealthInfo Failed");
        }
    }

    /**
     * 按照时间和userId查询数据
     */
    public static List<DbHealthYearInfo> queryByDate(int collectTime) {
        List<DbHealthYearInfo> dataList = new ArrayList<>();
        try {
            // An exact CollectTime match for the account DbUserInfoManager reports at call time,
            // so a value stored in another form finds nothing.
            dataList =
                getReadDao().queryBuilder()
                    .where(DbHealthYearInfoDao.Properties.AccountId.eq(DbUserInfoManager.getAccountId()),
                        DbHealthYearInfoDao.Properties.CollectTime.eq(collectTime)).list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryByTimestamp Failed");
        }
        return dataList;
    }

    /**
     * 查询当前用户未合并到云端的数据
     */
    public static List<DbHealthYearInfo> queryNoMergeForCloud() {
        List<DbHealthYearInfo> dataList = new ArrayList<>();
        try {
            dataList = getReadDao().queryBuilder()
                .where(DbHealthYearInfoDao.Properties.AccountId.eq(DbUserInfoManager.getAccountId()),
                    DbHealthYearInfoDao.Properties.IsMergedForCloud.eq(NOT_MERGE))
                .list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryNoMergeForCloud Failed");
        }
        return dataList;
    }

    /**
     * 合并到云端后更新数据
     */
    public static void updateMergeForCloudType(DbHealthYearInfo dbHealthYearInfo) {
        try {
            // Sets the cloud merge flag to merged on the caller's object, then writes it.
            if (dbHealthYearInfo == null) {
                return;
            }
            dbHealthYearInfo.setIsMergedForCloud(IS_MERGE);
            getWriteDao().insertOrReplace(dbHealthYearInfo);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "updateMergeForCloudType Failed");
        }
    }

    /**
     * 合并到云端后修改标记位置1
     */
    public static void updateMergeForCloudTypeInTx(List<DbHealthYearInfo> dbHealthYearInfos) {
        try {
            if (dbHealthYearInfos == null || dbHealthYearInfos.isEmpty()) {
                return;
            }

            // Every entity is flagged in memory before the single transactional write. The
            // caller's objects keep the flag even if the write fails.
            List<DbHealthYearInfo> updateYears = new ArrayList<>();
            for (int i = 0; i < dbHealthYearInfos.size(); i++) {
                DbHealthYearInfo dbHealthYearInfo = dbHealthYearInfos.get(i);
                dbHealthYearInfo.setIsMergedForCloud(IS_MERGE);
                updateYears.add(dbHealthYearInfo);
            }

            getWriteDao().insertOrReplaceInTx(updateYears);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "updateMergeForCloudType Failed");
        }
    }

    /**
     * 插入数据
     *
     * @param years 实例
     */
    public static void insertHealthInfo(DbHealthYearInfo years) {
        try {
            if (years == null) {
                return;
            }
            // Replaces an existing row with the same key rather than adding a duplicate.
            getWriteDao().insertOrReplace(years);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "insertHealthInfo Failed");
        }
    }
}
