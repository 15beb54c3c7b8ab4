/*
 * Stores and reads dictionary result rows through static helpers that get the DAO from
 * STGreenDaoManager's readable session for queries and its writable session for changes. Queries
 * return all rows or those matching one ProductId. A failed query is logged and returns an empty
 * list. Inserts skip null, and removeAllData clears the whole table.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.database.sqlite.SQLiteException;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbDictionaryResult;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbDictionaryResultDao;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dictionary DB Operation
 *
 */
public class DbDictionaryResultDaoManager {
    private static final String TAG = "DbDotCheckDictionaryResultInfoDaoManager";

    /**
     * Get all Dictionary Data
     *
     * @return all data
     */
    public static List<DbDictionaryResult> getAllData() {
        // The empty list is the fallback result when the query throws, so this method does not
        // return null.
        List<DbDictionaryResult> dbDotCheckDictionaryResultInfos = new ArrayList<>();
        try {
            dbDotCheckDictionaryResultInfos = getReadDao().queryBuilder().list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "getAllData Failed");
        }

        return dbDotCheckDictionaryResultInfos;
    }

    /**
     * Get all ProductId Dictionary Data
     *
     * @return productId data
     */
    public static List<DbDictionaryResult> getProductData(final String uuid) {
        // Filters on ProductId equality. For example, passing "a1" returns only rows whose
        // ProductId is "a1", or an empty list if none match or the read fails.
        List<DbDictionaryResult> dbDotCheckDictionaryResultInfos = new ArrayList<>();
        try {
            dbDotCheckDictionaryResultInfos = getReadDao().queryBuilder().where(DbDictionaryResultDao.Properties
                    .ProductId.eq(uuid)).list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "getProductData Failed");
        }

        return dbDotCheckDictionaryResultInfos;
    }

    /**
     * The read and write DAOs come from different sessions of the same manager and are looked up
     * on each call.
     */
    private static DbDictionaryResultDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbDictionaryResultDao();
    }

    private static DbDictionaryResultDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbDictionaryResultDao();
    }

    /**
     * Insert Dictionary Result data into db
     *
     * @param dbDotCheckDictionaryResultInfo dictionary result info
     */
    public static synchronized void insertDotDictionaryResultInfo(final DbDictionaryResult
                                                                          dbDotCheckDictionaryResultInfo) {
        // A null result is skipped without logging. Synchronization on the class serializes
        // inserts made through this method only. An insert failure is not caught.
        if (dbDotCheckDictionaryResultInfo == null) {
            return;
        }
        getWriteDao().insert(dbDotCheckDictionaryResultInfo);
    }


    /**
     * Delete All data
     *
     */
    public static void removeAllData() {
        try {
            // The success log runs only if deleteAll returns normally; a SQLiteException skips it
            // and logs the failure instead.
            getWriteDao().deleteAll();
            LogUtils.d(TAG, "delete all data success");
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "delete all data failed");
        }
    }

}
