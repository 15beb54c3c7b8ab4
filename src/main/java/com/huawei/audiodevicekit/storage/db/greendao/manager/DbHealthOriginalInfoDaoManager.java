/*
 * Wraps greenDAO access to the table of raw health records. Each method fetches a fresh DAO from
 * the shared STGreenDaoManager: writes go through the writable session and reads through the
 * readable one. Records carry an account id, a collect time and two merge flags, one for the
 * per-day merge and one for the cloud merge. Callers set these flags to 0 or 1 through
 * updateDataMerge and updateMergeForCloudType and find unmerged rows again through the
 * queryNoMerge and queryOld methods. Every public static method is synchronized on the class, so
 * they run one at a time. Each of them catches SQLiteException, logs it, and returns an empty
 * list, null, or nothing.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.database.sqlite.SQLiteException;

import com.huawei.audiobluetooth.layer.protocol.mbb.GlassHealthBean;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHealthOriginalInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbHealthOriginalInfoDao;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DbHealthOriginalInfo表操作管理类
 *
 */
public class DbHealthOriginalInfoDaoManager {
    private static final String TAG = "DbHealthOriginalInfoDaoManager";
    /**
     * Stored in both merge flag columns: 0 means not yet merged and 1 means merged.
     */
    private static final int NOT_MERGE = 0;
    private static final int IS_MERGE = 1;

    /**
     * The DAO is looked up on every call and never cached, so each operation uses whatever session
     * STGreenDaoManager holds at that moment.
     */
    private static DbHealthOriginalInfoDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbHealthOriginalInfoDao();
    }

    private static DbHealthOriginalInfoDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbHealthOriginalInfoDao();
    }

    /**
     * 清空OrigianlInfo 表
     */
    public static synchronized void deleteAll() {
        try {
            // Removes rows of every account. A failure is only logged, so callers cannot tell
            // whether the table was emptied.
            getWriteDao().deleteAll();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "delete original All Failed");
        }
    }

    /**
     * 根据类型，清除数据
     */
    public static synchronized void deleteByUserIdAndDataType(int model) {
        try {
            // Filters on DataType only. The delete runs as SQL without detaching entities, so
            // objects already loaded by this DAO stay in its identity scope.
            getWriteDao().queryBuilder()
                .where(DbHealthOriginalInfoDao.Properties.DataType.eq(model))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "deleteByUserIdAndDataType Failed");
        }
    }

    /**
     * 删除半年前数据
     */
    public static synchronized void deleteExpiredData() {
        try {
            // The cutoff is anchored to the current account's newest CollectTime rather than to
            // the clock, moved back six calendar months.
            DbHealthOriginalInfo latestInfo = DbHealthOriginalInfoDaoManager.queryLatestInfo(DbUserInfoManager.getAccountId());
            // With no record for the current account nothing is deleted, even if other accounts
            // have rows.
            if (latestInfo != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(latestInfo.getCollectTime());
                calendar.add(Calendar.MONTH, -6);
                long startTime = calendar.getTimeInMillis();

                // No account filter is applied here. The strict lt keeps rows collected exactly at
                // the cutoff, and only day-merged rows are removed, so unmerged data stays however
                // old it is.
                getWriteDao().queryBuilder()
                    .where(DbHealthOriginalInfoDao.Properties.CollectTime.lt(startTime),
                        DbHealthOriginalInfoDao.Properties.IsMergedForDay.eq("1"))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            } else {
                LogUtils.i(TAG, "do not have before 6 month data");
            }
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "deleteExpiredData Failed");
        }
    }

    /**
     * 获取全部数据
     */
    public static synchronized List<DbHealthOriginalInfo> getAllData() {
        // Starts as null, so a failed query returns null rather than the empty list the other
        // queries return.
        List<DbHealthOriginalInfo> dataList = null;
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
     * @param originals 实例
     */
    public static synchronized void insertHealthInfo(List<DbHealthOriginalInfo> originals) {
        try {
            // insertOrReplace overwrites any row with the same primary key, so resending a record
            // updates it instead of failing. The whole list is written in one transaction.
            getWriteDao().insertOrReplaceInTx(originals);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "insert healthInfo failed e:" + e);
        }
    }

    /**
     * 按照时间和userId查询
     */
    public static synchronized List<DbHealthOriginalInfo> queryByTime(long start, long end) {
        List<DbHealthOriginalInfo> dataList = new ArrayList<>();
        try {
            // The builder is kept in a variable because its and() combines the time bounds. The
            // query becomes AccountId = current AND start <= CollectTime < end; with start 1000
            // and end 2000, a row at 1000 is included and one at 2000 is not.
            QueryBuilder<DbHealthOriginalInfo> where = getReadDao().queryBuilder();
            dataList =
                where
                    .where(DbHealthOriginalInfoDao.Properties.AccountId.eq(DbUserInfoManager.getAccountId()),
                        where.and(DbHealthOriginalInfoDao.Properties.CollectTime.ge(start),
                            DbHealthOriginalInfoDao.Properties.CollectTime.lt(end))).list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryByTime Failed");
        }
        return dataList;
    }

    /**
     * 查询历史最新数据
     */
    public static synchronized DbHealthOriginalInfo queryLatestInfo(long accountId) {
        DbHealthOriginalInfo dbHealthOriginalInfo = null;
        try {
            // Loads all of the account's rows newest first and keeps the head. The result is the
            // row with the largest CollectTime, or null when the account has none or the query
            // fails.
            List<DbHealthOriginalInfo> dataList = getReadDao().queryBuilder()
                .where(DbHealthOriginalInfoDao.Properties.AccountId.eq(accountId))
                .orderDesc(DbHealthOriginalInfoDao.Properties.CollectTime).list();
            if (dataList != null && dataList.size() > 0) {
                dbHealthOriginalInfo = dataList.get(0);
            }
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryNoMerge Failed");
        }
        return dbHealthOriginalInfo;
    }

    /**
     * 按照时间查询最新一条
     */
    public static synchronized List<DbHealthOriginalInfo> queryListByDesc() {
        List<DbHealthOriginalInfo> dataList = new ArrayList<>();
        try {
            // Unlike queryLatestInfo, this ignores the account and limits the query to one row. It
            // returns a list of size 0 or 1 holding the newest record in the whole table.
            dataList =
                getReadDao().queryBuilder()
                    .orderDesc(DbHealthOriginalInfoDao.Properties.CollectTime)
                    .limit(1)
                    .list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryNoMerge Failed");
        }
        return dataList;
    }

    /**
     * 获取合并到本地后未合并到云端的数据
     */
    public static synchronized List<DbHealthOriginalInfo> queryNoMergeToCloud() {
        List<DbHealthOriginalInfo> dataList = new ArrayList<>();
        try {
            // Not filtered by account; queryNoMergeToCloudWithUserid is the per-account form.
            dataList =
                getReadDao().queryBuilder().where(DbHealthOriginalInfoDao.Properties.IsMergeForCloud.eq(NOT_MERGE))
                    .list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryNoMergeToCloud Failed");
        }
        return dataList;
    }

    /**
     * 获取合并到本地后未合并到云端的数据
     */
    public static synchronized List<DbHealthOriginalInfo> queryNoMergeToCloudWithUserid(long userId) {
        List<DbHealthOriginalInfo> dataList = new ArrayList<>();
        try {
            QueryBuilder<DbHealthOriginalInfo> where = getReadDao().queryBuilder();
            dataList =
                where
                    .where(where.and(DbHealthOriginalInfoDao.Properties.AccountId.eq(userId),
                            DbHealthOriginalInfoDao.Properties.IsMergeForCloud.eq(NOT_MERGE)))
                    .list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryNoMergeToCloud Failed");
        }
        return dataList;
    }

    /**
     * 查询时间最久的一条数据
     */
    public static synchronized List<DbHealthOriginalInfo> queryOldData() {
        List<DbHealthOriginalInfo> dataList = new ArrayList<>();
        try {
            // Returns the oldest record across all accounts and merge states, as a list of at most
            // one.
            dataList =
                getReadDao().queryBuilder()
                    .orderAsc(DbHealthOriginalInfoDao.Properties.CollectTime)
                    .limit(1)
                    .list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryOldNoMerge Failed");
        }
        return dataList;
    }

    /**
     * 得到最旧的一条未合并数据
     */
    public static synchronized List<DbHealthOriginalInfo> queryOldNoMerge() {
        List<DbHealthOriginalInfo> dataList = new ArrayList<>();
        try {
            // Only the day-merge flag is checked, so the row may belong to any account and may
            // already be flagged for the cloud.
            dataList = getReadDao().queryBuilder()
                .where(DbHealthOriginalInfoDao.Properties.IsMergedForDay.eq(NOT_MERGE))
                .orderAsc(DbHealthOriginalInfoDao.Properties.CollectTime)
                .limit(1)
                .list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryOldNoMerge Failed");
        }
        return dataList;
    }

    /**
     * 按用户ID查询时间最久的一条未合并数据
     */
    public static synchronized List<DbHealthOriginalInfo> queryOldestNoMergeWithUserId(long userId) {
        List<DbHealthOriginalInfo> dataList = new ArrayList<>();
        // An id of 0 returns an empty list without touching the database.
        if (userId == 0) {
            return dataList;
        }
        try {
            dataList = getReadDao().queryBuilder()
                .where(DbHealthOriginalInfoDao.Properties.AccountId.eq(userId)
                    , DbHealthOriginalInfoDao.Properties.IsMergedForDay.eq(NOT_MERGE))
                .orderAsc(DbHealthOriginalInfoDao.Properties.CollectTime)
                .limit(1)
                .list();

        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryOldNoMerge Failed");
        }
        return dataList;
    }

    /**
     * 按照时间范围查询最新一条数据
     */
    public static synchronized List<DbHealthOriginalInfo> queryRecentByTime(long start, long end) {
        List<DbHealthOriginalInfo> dataList = new ArrayList<>();
        try {
            // Uses the same half-open window as queryByTime but over all accounts, newest first,
            // cut to one row.
            dataList =
                getReadDao().queryBuilder()
                    .where(DbHealthOriginalInfoDao.Properties.CollectTime.ge(start),
                        DbHealthOriginalInfoDao.Properties.CollectTime.lt(end))
                    .orderDesc(DbHealthOriginalInfoDao.Properties.CollectTime)
                    .limit(1)
                    .list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "queryByTime Failed");
        }
        return dataList;
    }

    /**
     * 更新数据的合并标记 0-未合并； 1-已合并
     */
    public static synchronized void updateDataMerge(ArrayList<DbHealthOriginalInfo> origins, int merge) {
        try {
            // Null or empty input returns before any database access.
            if (origins == null || origins.size() <= 0) {
                return;
            }
            // The flag is set on the caller's own objects, so they carry the new value even if the
            // later write fails.
            for (int i = 0; i < origins.size(); i++) {
                origins.get(i).setIsMergedForDay(merge);
            }
            // Each entity is written back whole, so every other field is persisted as it currently
            // stands in memory.
            getWriteDao()
                .insertOrReplaceInTx(origins);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "updateDataMerge Failed");
        }
    }

    /**
     * 合并到云端后修改标记位置1
     */
    public static synchronized void updateMergeForCloudType(ArrayList<GlassHealthBean> glassHealthBeans) {
        try {
            if (glassHealthBeans == null || glassHealthBeans.size() <= 0) {
                return;
            }
            ArrayList<DbHealthOriginalInfo> dbHealthOriginalInfos = new ArrayList<>();
            // Each bean costs one read query. For example, with three beans whose times match 1, 0
            // and 2 rows, three entities are collected and written in a single transaction.
            for (int i = 0; i < glassHealthBeans.size(); i++) {
                // Rows are matched by CollectTime alone, and every matching row is marked.
                List<DbHealthOriginalInfo> matchedInfos = getReadDao().queryBuilder()
                    .where(DbHealthOriginalInfoDao.Properties.CollectTime.eq(glassHealthBeans.get(i).getCollectTime()))
                    .list();
                for (DbHealthOriginalInfo dbHealthOriginalInfo : matchedInfos) {
                    dbHealthOriginalInfo.setIsMergeForCloud(IS_MERGE);
                    dbHealthOriginalInfos.add(dbHealthOriginalInfo);
                }
            }
            // Skips the write when no bean matched any row.
            if (dbHealthOriginalInfos.size() > 0) {
                getWriteDao()
                    .insertOrReplaceInTx(dbHealthOriginalInfos);
            }
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "updateDataMerge Failed");
        }
    }

    /**
     * 清理缓存
     */
    public void clearBuffer() {
        // An instance method, unlike the rest. Detaching drops the entities cached by the DAO, so
        // later queries build fresh objects from the database instead of returning already loaded
        // ones.
        STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbHealthOriginalInfoDao().detachAll();
    }
}
