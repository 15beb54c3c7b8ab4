/*
 * Wraps greenDAO access to the weekly health summary table, fetching a DAO from the shared
 * STGreenDaoManager session on every call: writable for writes, readable for reads. Rows are
 * stored with insertOrReplace, singly or in one transaction. They are read back by current account
 * and exact CollectTime, or by a time window. queryNoMergeForCloud returns the current account's
 * rows whose cloud flag is 0, and the updateMergeForCloudType methods set that flag to 1. None of
 * these methods is synchronized. Each logs and swallows SQLiteException, returning an empty list
 * (null for getAllData) or nothing.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.database.sqlite.SQLiteException;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHealthWeekInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbHealthWeekInfoDao;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DbHealthWeekInfo表操作管理类
 *
 */
public class DbHealthWeekInfoDaoManager {

    private static final String TAG = "DbHealthWeekInfoDaoManager";
    /**
     * Values of the IsMergedForCloud column: 0 means not yet merged to the cloud and 1 means
     * merged.
     */
    private static final int NOT_MERGE = 0;
    private static final int IS_MERGE = 1;

    private static DbHealthWeekInfoDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbHealthWeekInfoDao();
    }

    private static DbHealthWeekInfoDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbHealthWeekInfoDao();
    }

    /**
     * 清空WeekInfo表
     */
    public static void deleteAll() {
        try {
            getWriteDao().deleteAll();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "delete week All Failed");
        }
    }

    /**
     * 获取全部数据
     */
    public static List<DbHealthWeekInfo> getAllData() {
        // Stays null when the query fails, unlike the other queries, which return an empty list.
        List<DbHealthWeekInfo> dataList = null;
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
     * @param weeks 实例
     */
    public static void insertHealthInfo(ArrayList<DbHealthWeekInfo> weeks) {
        try {
            // Null or empty input returns without opening a transaction.
            if (weeks == null || weeks.isEmpty()) {
                return;
            }
            getWriteDao().insertOrReplaceInTx(weeks);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "insertHealthInfo Failed");
        }
    }

    /**
     * 按照时间和userId查询数据
     */
    public static List<DbHealthWeekInfo> queryByDate(int dbCollectTime) {
        List<DbHealthWeekInfo> dataList = new ArrayList<>();
        try {
            // Matches CollectTime exactly, not as a range, and only for the account
            // DbUserInfoManager reports at call time.
            dataList =
                getReadDao().queryBuilder()
                    .where(DbHealthWeekInfoDao.Properties.AccountId.eq(DbUserInfoManager.getAccountId()),
                        DbHealthWeekInfoDao.Properties.CollectTime.eq(dbCollectTime)).list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "query week data Failed");
        }
        return dataList;
    }

    /**
     * 按照时间范围查询数据
     */
    public static List<DbHealthWeekInfo> queryByTimestamp(long start, long end) {
        List<DbHealthWeekInfo> dataList = new ArrayList<>();
        try {
            // Half-open window start <= CollectTime < end over every account, so a row at end is
            // excluded.
            dataList =
                getReadDao().queryBuilder()
                    .where(DbHealthWeekInfoDao.Properties.CollectTime.ge(start),
                        DbHealthWeekInfoDao.Properties.CollectTime.lt(end)).list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "query week data Failed");
        }
        return dataList;
    }

    /**
     * 查询当前用户未合并到云端的数据
     */
    public static List<DbHealthWeekInfo> queryNoMergeForCloud() {
        List<DbHealthWeekInfo> dataList = new ArrayList<>();
        try {
            dataList = getReadDao().queryBuilder()
                .where(DbHealthWeekInfoDao.Properties.AccountId.eq(DbUserInfoManager.getAccountId()),
                    DbHealthWeekInfoDao.Properties.IsMergedForCloud.eq(NOT_MERGE))
                .list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryNoMergeForCloud Failed");
        }
        return dataList;
    }

    /**
     * 合并到云端后更新数据
     */
    public static void updateMergeForCloudType(DbHealthWeekInfo glassHealthBeans) {
        try {
            // Sets the cloud merge flag to merged on the caller's object, then writes it.
            if (glassHealthBeans == null) {
                return;
            }
            glassHealthBeans.setIsMergedForCloud(IS_MERGE);
            getWriteDao()
                .insertOrReplace(glassHealthBeans);
        } catch (SQLiteException e) {
            LogUtils.e(TAG, "week data mergeToCloud Failed");
        }
    }

    /**
     * Batch form of updateMergeForCloudType. It flags every entity in memory first, then writes
     * them all in one transaction. The caller's objects keep the new flag even when the write
     * fails.
     */
    public static void updateMergeForCloudTypeInTx(List<DbHealthWeekInfo> glassHealthBeans) {
        try {
            if (glassHealthBeans == null || glassHealthBeans.isEmpty()) {
                return;
            }

            List<DbHealthWeekInfo> updateWeeks = new ArrayList<>();
            for (int i = 0; i < glassHealthBeans.size(); i++) {
                DbHealthWeekInfo glassHealthBean = glassHealthBeans.get(i);
                glassHealthBean.setIsMergedForCloud(IS_MERGE);
                updateWeeks.add(glassHealthBean);
            }
            getWriteDao()
                .insertOrReplaceInTx(updateWeeks);
        } catch (SQLiteException e) {
            LogUtils.e(TAG, "week data mergeToCloud Failed");
        }
    }

    /**
     * 插入数据
     *
     * @param weeks 实例
     */
    public static void insertHealthInfo(DbHealthWeekInfo weeks) {
        try {
            if (weeks == null) {
                return;
            }
            // Replaces an existing row with the same key rather than adding a duplicate.
            getWriteDao().insertOrReplace(weeks);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "insertHealthInfo Failed");
        }
    }
}
