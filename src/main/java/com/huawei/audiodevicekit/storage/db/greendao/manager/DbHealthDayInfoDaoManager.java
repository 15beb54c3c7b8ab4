package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.database.sqlite.SQLiteException;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHealthDayInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbHealthDayInfoDao;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Health Data Day Data Operation
 *
 */
public class DbHealthDayInfoDaoManager {

    /**
     * Data is not merged
     */
    private static final int NOT_MERGE = 0;


    /**
     * Data has merged
     */
    private static final int IS_MERGE = 1;

    private static final String TAG = "DbHealthDayInfoDaoManager";

    /**
     * Delete All Data
     *
     */
    public static void deleteAll() {
        try {
            getWriteDao().deleteAll();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "delete day All Failed");
        }
    }

    /**
     * Get All Data
     *
     * @return all data
     */
    public static List<DbHealthDayInfo> getAllData() {
        // Starts as null, so unlike the queries below, a failed read returns null. Callers must
        // check for it.
        List<DbHealthDayInfo> dbHealthInfo = null;
        try {
            dbHealthInfo = getReadDao().queryBuilder().list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "getAllData Failed");
        }
        return dbHealthInfo;
    }

    private static DbHealthDayInfoDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbHealthDayInfoDao();
    }

    private static DbHealthDayInfoDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbHealthDayInfoDao();
    }

    /**
     * Insert Health Data into db
     *
     * @param dbHealthInfo health info
     */
    public static void insertHealthInfo(DbHealthDayInfo dbHealthInfo) {
        if (dbHealthInfo == null) {
            return;
        }
        try {
            // insertOrReplace overwrites any row with the same key, so saving an existing day
            // updates it instead of failing.
            getWriteDao().insertOrReplace(dbHealthInfo);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "mergeToday insertHealthInfo Failed");
        }
    }

    /**
     * Insert Health Data into db
     *
     * @param dbHealthInfos health info
     */
    public static void insertHealthInfo(ArrayList<DbHealthDayInfo> dbHealthInfos) {
        try {
            // Null or empty lists are skipped. The list is written in one transaction, so a
            // failure stores none of it.
            if (dbHealthInfos != null && !dbHealthInfos.isEmpty()) {
                getWriteDao().insertOrReplaceInTx(dbHealthInfos);
            }
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "mergeToday insertHealthInfo Failed");
        }
    }

    /**
     * Query all the non-merged data
     *
     * @return not merged data
     */
    public static List<DbHealthDayInfo> queryNoMergeForCloud() {
        List<DbHealthDayInfo> dbHealthInfo = new ArrayList<>();
        try {
            // Only the current account's rows whose cloud flag is still NOT_MERGE.
            dbHealthInfo = getReadDao().queryBuilder().where(DbHealthDayInfoDao.Properties.AccountId.eq
                    (DbUserInfoManager.getAccountId()), DbHealthDayInfoDao.Properties.IsMergeForCloud
                    .eq(NOT_MERGE)).list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryNoMergeForCloud Failed");
        }
        return dbHealthInfo;
    }

    /**
     * Query the old data that has not been merged
     *
     * @return not merged week data
     */
    public static List<DbHealthDayInfo> queryOldNoMergeForWeek() {
        List<DbHealthDayInfo> dbHealthInfo = new ArrayList<>();
        try {
            // Returns at most one row: the oldest by CollectTime among this account's rows not yet
            // merged into a week. An empty list means none are left or the query failed.
            dbHealthInfo = getReadDao().queryBuilder().where(DbHealthDayInfoDao.Properties.AccountId.eq
                    (DbUserInfoManager.getAccountId()), DbHealthDayInfoDao.Properties.IsMergedForWeek.eq
                    (NOT_MERGE)).orderAsc(DbHealthDayInfoDao.Properties.CollectTime).limit(1).list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryOldNoMergeForWeek Failed");
        }
        return dbHealthInfo;
    }

    /**
     * Query the old data that has not been merged
     *
     * @return not merged month data
     */
    public static List<DbHealthDayInfo> queryOldNoMergeForMonth() {
        List<DbHealthDayInfo> dbHealthInfo = new ArrayList<>();
        try {
            // Same as the week query, but uses the month flag.
            dbHealthInfo = getReadDao().queryBuilder().where(DbHealthDayInfoDao.Properties.AccountId.eq
                    (DbUserInfoManager.getAccountId()), DbHealthDayInfoDao.Properties.IsMergedForMonth.eq
                    (NOT_MERGE)).orderAsc(DbHealthDayInfoDao.Properties.CollectTime).limit(1).list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryOldNoMergeForMonth Failed");
        }
        return dbHealthInfo;
    }

    /**
     * Query it based on the corrected timestamp
     *
     * @param collectTime collectTime
     * @return data with the given collect time
     */
    public static List<DbHealthDayInfo> queryByDate(int collectTime) {
        List<DbHealthDayInfo> dbHealthInfo = new ArrayList<>();
        try {
            // Exact match on CollectTime within the current account.
            dbHealthInfo = getReadDao().queryBuilder().where(DbHealthDayInfoDao.Properties.AccountId.eq
                    (DbUserInfoManager.getAccountId()), DbHealthDayInfoDao.Properties.CollectTime.eq
                    (collectTime)).list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryNoMerge Failed");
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
    public static List<DbHealthDayInfo> queryByDate(int beginTime, int endTime) {
        List<DbHealthDayInfo> dbHealthInfo = new ArrayList<>();
        try {
            QueryBuilder<DbHealthDayInfo> builder = getReadDao().queryBuilder();
            // Both ends are inclusive: beginTime 10 and endTime 20 return rows with CollectTime 10
            // through 20. If beginTime is greater than endTime, the list is empty.
            dbHealthInfo = builder.where(DbHealthDayInfoDao.Properties.AccountId.eq(DbUserInfoManager
                    .getAccountId()), builder.and(DbHealthDayInfoDao.Properties.CollectTime
                    .ge(beginTime), DbHealthDayInfoDao.Properties.CollectTime.le(endTime))).list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryNoMerge Failed");
        }
        return dbHealthInfo;
    }


    /**
     * Query the data that need merge to hour cloud
     *
     * @return unmerged hour data
     */
    public static List<DbHealthDayInfo> queryHourNoMergeForCloud() {
        List<DbHealthDayInfo> dbHealthInfo = new ArrayList<>();
        try {
            // No AccountId filter, unlike the other queries, so rows of every account are
            // returned.
            dbHealthInfo = getReadDao().queryBuilder().where(DbHealthDayInfoDao.Properties.IsMergeHourForCloud.eq
                    (NOT_MERGE)).list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryHourNoMergeForCloud Failed");
        }
        return dbHealthInfo;
    }


    /**
     * Update data that need merge to cloud
     *
     * @param dbHealthInfo db dayInfo
     */
    public static void updateMergeForCloudType(DbHealthDayInfo dbHealthInfo) {
        if (dbHealthInfo == null) {
            return;
        }
        try {
            // The flag is set on the caller's object before the write. If the write fails, the
            // object still says IS_MERGE while the stored row does not.
            dbHealthInfo.setIsMergeForCloud(IS_MERGE);
            getWriteDao().insertOrReplace(dbHealthInfo);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "Day data mergeToCloud Failed");
        }
    }

    /**
     * Updates the data that needs to be merged to the cloud
     *
     * @param dbHealthInfos db day infos
     */
    public static void updateMergeForCloudTypeInTx(final List<DbHealthDayInfo> dbHealthInfos) {
        try {
            // Null or empty input does nothing. A null element throws NullPointerException, which
            // is not caught.
            if (dbHealthInfos == null || dbHealthInfos.size() == 0) {
                return;
            }
            // The new list holds the same objects, so the caller's items are changed too.
            final List<DbHealthDayInfo> list = new ArrayList<>();
            for (int i = 0; i < dbHealthInfos.size(); i++) {
                DbHealthDayInfo dbHealthInfo = dbHealthInfos.get(i);
                dbHealthInfo.setIsMergeForCloud(IS_MERGE);
                list.add(dbHealthInfo);
            }
            // One transaction: either every row gets the flag or, on failure, none does, though
            // the objects in memory are already changed.
            getWriteDao().insertOrReplaceInTx(list);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "Day data mergeToCloud Failed");
        }
    }

    /**
     * Update data that need merge to hour cloud
     *
     * @param healthHourInfos db day infos
     */
    public static void updateHourMergeForCloudTypeInTx(final List<DbHealthDayInfo> healthHourInfos) {
        try {
            if (healthHourInfos == null || healthHourInfos.size() == 0) {
                return;
            }
            final List<DbHealthDayInfo> list = new ArrayList<>();
            for (int i = 0; i < healthHourInfos.size(); i++) {
                DbHealthDayInfo dbHealthInfo = healthHourInfos.get(i);
                // Only the hourly cloud flag changes. The daily cloud flag keeps its value.
                dbHealthInfo.setIsMergeHourForCloud(IS_MERGE);
                list.add(dbHealthInfo);
            }
            getWriteDao().insertOrReplaceInTx(list);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "Day hour data mergeToCloud Failed");
        }
    }

    /**
     * Update data that need merge week
     *
     * @param dbHealthInfos       health info
     * @param isMergedWeekSuccess is Merged Week Success
     */
    public static void updateHealthMergeWeekInfo(final ArrayList<DbHealthDayInfo> dbHealthInfos, final int
            isMergedWeekSuccess) {
        try {
            if (dbHealthInfos == null || dbHealthInfos.isEmpty()) {
                return;
            }
            final List<DbHealthDayInfo> list = new ArrayList<>();
            for (int i = 0; i < dbHealthInfos.size(); i++) {
                DbHealthDayInfo dbHealthInfo = dbHealthInfos.get(i);
                // The value comes from the caller, not IS_MERGE, so any value, including
                // NOT_MERGE, can be written.
                dbHealthInfo.setIsMergedForWeek(isMergedWeekSuccess);
                list.add(dbHealthInfo);
            }
            // One transaction for the whole list. On failure the objects in memory keep the new
            // flag.
            getWriteDao().insertOrReplaceInTx(list);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "mergeToWeek updateHealthMergeWeekInfo Failed");
        }
    }

    /**
     * Update data that need merge month
     *
     * @param dbHealthInfos       health info
     * @param isMergedMonthSuccess is Merged Month Success
     */
    public static void updateHealthMergeMonthInfo(final ArrayList<DbHealthDayInfo> dbHealthInfos, final int
            isMergedMonthSuccess) {
        try {
            if (dbHealthInfos == null || dbHealthInfos.isEmpty()) {
                return;
            }
            final List<DbHealthDayInfo> list = new ArrayList<>();
            for (int i = 0; i < dbHealthInfos.size(); i++) {
                DbHealthDayInfo dbHealthInfo = dbHealthInfos.get(i);
                // Same as the week update, but sets the month flag.
                dbHealthInfo.setIsMergedForMonth(isMergedMonthSuccess);
                list.add(dbHealthInfo);
            }
            getWriteDao().insertOrReplaceInTx(list);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "mergeToMonth updateHealthMergeMonthInfo Failed");
        }
    }
}
