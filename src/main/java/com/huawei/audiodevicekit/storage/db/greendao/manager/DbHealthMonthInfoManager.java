package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.database.sqlite.SQLiteException;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHealthMonthInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbHealthMonthInfoDao;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Health Data Month Data Operation
 *
 */
public class DbHealthMonthInfoManager {

    /**
     * Data is not merged
     */
    private static final int NOT_MERGE = 0;

    /**
     * Data has merged
     */
    private static final int IS_MERGE = 1;

    private static final String TAG = "DbHealthMonthInfoManager";

    /**
     * Delete All Data
     *
     */
    public static void deleteAll() {
        try {
            getWriteDao().deleteAll();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "delete month All Failed");
        }
    }

    /**
     * Get All Data
     *
     * @return all data
     */
    public static List<DbHealthMonthInfo> getAllData() {
        // Starts as null, so a failed read returns null rather than an empty list.
        List<DbHealthMonthInfo> dbHealthInfo = null;
        try {
            dbHealthInfo = getReadDao().queryBuilder().list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "getAllData Failed");
        }
        return dbHealthInfo;
    }

    private static DbHealthMonthInfoDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbHealthMonthInfoDao();
    }

    private static DbHealthMonthInfoDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbHealthMonthInfoDao();
    }

    /**
     * Insert Health Data into db
     *
     * @param dbHealthInfo health info
     */
    public static void insertHealthInfo(DbHealthMonthInfo dbHealthInfo) {
        if (dbHealthInfo == null) {
            return;
        }
        try {
            // insertOrReplace overwrites a row with the same key instead of failing.
            getWriteDao().insertOrReplace(dbHealthInfo);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "mergeToMonth insertHealthInfo Failed");
        }
    }

    /**
     * Insert Health Data into db
     *
     * @param dbHealthInfo health info
     */
    public static void insertHealthInfo(ArrayList<DbHealthMonthInfo> dbHealthInfo) {
        try {
            // Null or empty lists are skipped. The rest is written in one transaction, so a
            // failure stores none of it.
            if (dbHealthInfo != null && !dbHealthInfo.isEmpty()) {
                getWriteDao().insertOrReplaceInTx(dbHealthInfo);
            }
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "mergeToMonth insertHealthInfo Failed");
        }
    }

    /**
     * Query all the non-merged data
     *
     * @return not merged data
     */
    public static List<DbHealthMonthInfo> queryNoMergeForCloud() {
        List<DbHealthMonthInfo> dbHealthInfo = new ArrayList<>();
        try {
            // Only the current account's rows whose cloud flag is still NOT_MERGE.
            dbHealthInfo = getReadDao().queryBuilder().where(DbHealthMonthInfoDao.Properties.AccountId.eq
                    (DbUserInfoManager.getAccountId()), DbHealthMonthInfoDao.Properties.IsMergeForCloud
                    .eq(NOT_MERGE)).list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryNoMergeForCloud Failed");
        }
        return dbHealthInfo;
    }

    /**
     * Query the old data that has not been merged
     *
     * @return not merged year data
     */
    public static List<DbHealthMonthInfo> queryOldNoMergeForYear() {
        List<DbHealthMonthInfo> dbHealthInfo = new ArrayList<>();
        try {
            // Returns at most one row: the oldest by CollectTime among this account's rows not yet
            // merged into a year. The result is empty if none remain or the query fails.
            dbHealthInfo = getReadDao().queryBuilder().where(DbHealthMonthInfoDao.Properties.AccountId.eq
                    (DbUserInfoManager.getAccountId()), DbHealthMonthInfoDao.Properties.IsMergedForYear
                    .eq(NOT_MERGE)).orderAsc(DbHealthMonthInfoDao.Properties.CollectTime)
                    .limit(1).list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryOldNoMergeForYear Failed");
        }
        return dbHealthInfo;
    }

    /**
     * Query it based on the corrected timestamp
     *
     * @param collectTime collectTime
     * @return data with the given collect time
     */
    public static List<DbHealthMonthInfo> queryByDate(int collectTime) {
        List<DbHealthMonthInfo> dbHealthInfo = new ArrayList<>();
        try {
            // Exact match on CollectTime within the current account.
            dbHealthInfo = getReadDao().queryBuilder().where(DbHealthMonthInfoDao.Properties.AccountId.eq
                    (DbUserInfoManager.getAccountId()), DbHealthMonthInfoDao.Properties.CollectTime.eq
                    (collectTime)).list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryByTimestamp Failed");
        }
        return dbHealthInfo;
    }

    /**
     * Query it based on the corrected timestamp
     *
     * @param beginTime beginTime
     * @param endTime   end time
     * @return between begin time and end time's data
     */
    public static List<DbHealthMonthInfo> queryByTime(long beginTime, long endTime) {
        List<DbHealthMonthInfo> dbHealthInfo = new ArrayList<>();
        try {
            QueryBuilder<DbHealthMonthInfo> builder = getReadDao().queryBuilder();
            // lt(endTime + 1) keeps endTime itself, so beginTime 100 and endTime 200 match 100
            // through 200. If endTime is Long.MAX_VALUE, the sum wraps to Long.MIN_VALUE and
            // nothing matches.
            dbHealthInfo = builder.where(DbHealthMonthInfoDao.Properties.AccountId.eq(DbUserInfoManager.getAccountId())
                    , builder.and(DbHealthMonthInfoDao.Properties.CollectTime.ge(beginTime),
                    DbHealthMonthInfoDao.Properties.CollectTime.lt(endTime + 1))).list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryByTimestamp Failed");
        }
        return dbHealthInfo;
    }

    /**
     * Update the imported data to the merged state
     *
     * @param dbHealthInfo db MonthInfo
     */
    public static void updateMergeForCloudType(DbHealthMonthInfo dbHealthInfo) {
        if (dbHealthInfo == null) {
            return;
        }
        try {
            // The flag is set on the caller's object before the write, so it stays IS_MERGE even
            // if the write fails.
            dbHealthInfo.setIsMergeForCloud(IS_MERGE);
            getWriteDao().insertOrReplace(dbHealthInfo);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "updateDataMerge Failed");
        }
    }

    /**
     * Update the status of the imported list data to the merged state
     *
     * @param dbHealthInfos db MonthInfo
     */
    public static void updateMergeForCloudTypeInTx(final List<DbHealthMonthInfo> dbHealthInfos) {
        try {
            // Null or empty input does nothing. A null element throws NullPointerException, which
            // is not caught.
            if (dbHealthInfos == null || dbHealthInfos.isEmpty()) {
                return;
            }
            final List<DbHealthMonthInfo> list = new ArrayList<>();
            for (int i = 0; i < dbHealthInfos.size(); i++) {
                DbHealthMonthInfo dbHealthInfo = dbHealthInfos.get(i);
                dbHealthInfo.setIsMergeForCloud(IS_MERGE);
                list.add(dbHealthInfo);
            }
            getWriteDao().insertOrReplaceInTx(list);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "updateMergeForCloudTypeInTx Failed");
        }
    }

    /**
     * Update data that need merge year
     *
     * @param dbHealthInfos    db month info
     * @param isMergeMonthType is Merge Month Type
     */
    public static void updateMonthMerge(final ArrayList<DbHealthMonthInfo> dbHealthInfos, final int
            isMergeMonthType) {
        try {
            // Null or empty input writes nothing. The caller's value goes into the year flag of
            // each item, changing the caller's objects.
            if (dbHealthInfos != null && dbHealthInfos.size() > 0) {
                final List<DbHealthMonthInfo> list = new ArrayList<>();
                for (int i = 0; i < dbHealthInfos.size(); i++) {
                    DbHealthMonthInfo dbHealthInfo = dbHealthInfos.get(i);
                    dbHealthInfo.setIsMergedForYear(isMergeMonthType);
                    list.add(dbHealthInfo);
                }
                // One transaction: either all rows are updated or, on failure, none are.
                getWriteDao().insertOrReplaceInTx(list);
            }
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "updateDataMerge Failed");
        }
    }

}
