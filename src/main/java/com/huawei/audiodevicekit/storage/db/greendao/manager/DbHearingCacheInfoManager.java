/*
 * Keeps a small table of hearing cache rows keyed by the SHA-256 hash of a device MAC, so the raw
 * MAC is never what gets stored. Reads run on the caller's thread through the readable session.
 * Every write is queued on the ExecutorHolder executor and hashes the MAC inside the queued task.
 * setDbHearingCacheInfo is the entry point: it updates the row whose hash matches, or inserts a
 * new row, or, once three or more rows exist, swaps out the row with the oldest updateTime in one
 * transaction. Lookups return a placeholder with id -1 instead of null.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.text.TextUtils;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHearingCacheInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbHearingCacheInfoDao;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class DbHearingCacheInfoManager {
    private static final String TAG = DbDeviceInfoDaoManager.class.getSimpleName();

    /**
     * Hashes the raw MAC first, since rows hold only the hash. When no row exists it returns a
     * new, unsaved entity with id -1, so callers test the id rather than checking for null.
     */
    public static DbHearingCacheInfo getDbHearingCacheInfo(String mac) {
        DbHearingCacheInfo dbHearingCacheInfoByMac = getDbHearingCacheInfoByMac(ConvertUtils.sha256(mac));
        if (dbHearingCacheInfoByMac == null) {
            LogUtils.d(TAG, "DbHearingCacheInfo is null");
            dbHearingCacheInfoByMac = new DbHearingCacheInfo();
            dbHearingCacheInfoByMac.id = -1L;
            return dbHearingCacheInfoByMac;
        }
        LogUtils.d(TAG, "DbHearingCacheInfo");
        return dbHearingCacheInfoByMac;
    }

    private static DbHearingCacheInfo getDbHearingCacheInfoByMac(String hashedMac) {
        // unique() expects at most one row per hash; setDbHearingCacheInfo updates a matching row
        // rather than inserting another.
        return getReadDao().queryBuilder().where(DbHearingCacheInfoDao.Properties.Mac.eq(hashedMac)).build().unique();
    }


    /**
     * Sorts descending by updateTime, so the newest row comes first and the oldest last.
     */
    private static List<DbHearingCacheInfo> getDbHearingCacheInfoList() {
        List<DbHearingCacheInfo> rows = getReadDao().loadAll();
        Collections.sort(rows, new Comparator<DbHearingCacheInfo>() {
            @Override
            public int compare(DbHearingCacheInfo first, DbHearingCacheInfo second) {
                // The arguments are swapped to sort in descending order: for updateTime 500 and
                // 300, compare(500-row, 300-row) is Long.compare(300, 500) = -1, so the 500 row
                // sorts first.
                return Long.compare(second.updateTime, first.updateTime);
            }
        });
        return rows;
    }

    /**
     * Returns the first element of the descending sort, which is the row with the largest
     * updateTime. Returns a placeholder with id -1 when the table is empty.
     */
    public static DbHearingCacheInfo getLastInsertCacheInfo() {
        List<DbHearingCacheInfo> dbHearingCacheInfoList = getDbHearingCacheInfoList();
        if (dbHearingCacheInfoList == null || dbHearingCacheInfoList.isEmpty()) {
            DbHearingCacheInfo dbHearingCacheInfo = new DbHearingCacheInfo();
            dbHearingCacheInfo.id = -1L;
            return dbHearingCacheInfo;
        }
        return dbHearingCacheInfoList.get(0);
    }
    private static DbHearingCacheInfoDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbHearingCacheInfoDao();
    }

    private static DbHearingCacheInfoDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbHearingCacheInfoDao();
    }

    /**
     * The task runs later on the executor, so the caller's object changes after this call returns:
     * its createTime and updateTime are set to the time of the task and its mac is replaced by its
     * hash.
     */
    private static void insertDbHearingCacheInfo(final DbHearingCacheInfo dbHearingCacheInfo) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "insertDbHearingCacheInfo");
                dbHearingCacheInfo.createTime = System.currentTimeMillis();
                dbHearingCacheInfo.updateTime = System.currentTimeMillis();
                // The caller must pass the raw MAC. A MAC hashed beforehand would be stored as a
                // hash of a hash and would never match a later lookup.
                dbHearingCacheInfo.mac = ConvertUtils.sha256(dbHearingCacheInfo.mac);
                getWriteDao().insert(dbHearingCacheInfo);
            }
        });
    }

    /**
     * An empty list does nothing, so no row is written; setDbHearingCacheInfo only reaches here
     * with three or more rows.
     */
    private static void replaceDbHearingCacheInfo(final DbHearingCacheInfo dbHearingCacheInfo, List<DbHearingCacheInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The row to drop, the oldest, is chosen now, before the task runs, from the list sorted
        // by updateTime descending.
        final DbHearingCacheInfo oldest = list.get(list.size() - 1);
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "replaceDbHearingCacheInfo");
                dbHearingCacheInfo.createTime = System.currentTimeMillis();
                dbHearingCacheInfo.updateTime = System.currentTimeMillis();
                dbHearingCacheInfo.mac = ConvertUtils.sha256(dbHearingCacheInfo.mac);
                try {
                    // callInTx runs the delete and the insert as one transaction, so a failed
                    // insert rolls back the delete and the row count stays the same. The exception
                    // is only printed.
                    STGreenDaoManager.getInstance().getCommonWritableDaoSession().callInTx(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            getWriteDao().delete(oldest);
                            getWriteDao().insert(dbHearingCacheInfo);
                            return Boolean.TRUE;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void setDbHearingCacheInfo(DbHearingCacheInfo dbHearingCacheInfo) {
        // This one sorted list is used both for the MAC match below and for choosing the oldest
        // row in replaceDbHearingCacheInfo.
        List dbHearingCacheInfoList = getDbHearingCacheInfoList();
        if (dbHearingCacheInfoList == null || dbHearingCacheInfoList.isEmpty()) {
            LogUtils.d(TAG, "list is null");
            insertDbHearingCacheInfo(dbHearingCacheInfo);
            return;
        }
        LogUtils.d(TAG, "list size is " + dbHearingCacheInfoList.size());
        Iterator it = dbHearingCacheInfoList.iterator();
        while (it.hasNext()) {
            DbHearingCacheInfo stored = (DbHearingCacheInfo) it.next();
            // The hash of the incoming raw MAC is compared with the stored hashes. An empty hash
            // never matches, so that input falls through to insert or replace.
            String sha256 = ConvertUtils.sha256(dbHearingCacheInfo.mac);
            if (!TextUtils.isEmpty(sha256) && sha256.equals(stored.mac)) {
                updateDbHearingCacheInfo(stored, dbHearingCacheInfo);
                return;
            }
        }
        // At most three entries are kept; once full, the last entry of the sorted list is replaced
        if (dbHearingCacheInfoList.size() >= 3) {
            replaceDbHearingCacheInfo(dbHearingCacheInfo, dbHearingCacheInfoList);
        } else {
            insertDbHearingCacheInfo(dbHearingCacheInfo);
        }
    }

    /**
     * Updates the stored row, not the incoming one: it takes the incoming WDRC and a new
     * updateTime; createTime stays as it was.
     */
    private static void updateDbHearingCacheInfo(final DbHearingCacheInfo stored, final DbHearingCacheInfo incoming) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "updateDbHearingCacheInfo");
                stored.updateTime = System.currentTimeMillis();
                stored.wdrc = incoming.wdrc;
                // The hash written here is the same one the row was matched on, so the row's key
                // does not change.
                stored.mac = ConvertUtils.sha256(incoming.mac);
                getWriteDao().update(stored);
            }
        });
    }
}
