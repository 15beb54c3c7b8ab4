/*
 * Reads, inserts and deletes dictionary rows through static helpers that fetch the greenDAO DAO
 * from the shared STGreenDaoManager on each call. Queries use the readable session and changes use
 * the writable one. Read failures are logged and give an empty list. removeAllProductIdData first
 * queries one product's rows, then deletes exactly those.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.database.sqlite.SQLiteException;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbDictionaryInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbDictionaryInfoDao;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dictionary DB Operation
 *
 */
public class DbDictionaryInfoDaoManager {
    private static final String TAG = "DbDotCheckDictionaryInfoDaoManager";

    /**
     * Get all Dictionary Data
     *
     * @return all data
     */
    public static List<DbDictionaryInfo> getAllData() {
        // Starts as an empty list, so a SQLiteException during the query returns an empty result,
        // not null.
        List<DbDictionaryInfo> dbDotCheckDictionaryInfos = new ArrayList<>();
        try {
            dbDotCheckDictionaryInfos = getReadDao().queryBuilder().list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "getAllData Failed");
        }

        return dbDotCheckDictionaryInfos;
    }

    /**
     * Get all ProductId Dictionary Data
     *
     * @return productId data
     */
    public static List<DbDictionaryInfo> getProductData(final String uuid) {
        // Matches rows whose ProductId equals the argument. On a query failure the empty list
        // comes back, so callers cannot tell a failure from no matches.
        List<DbDictionaryInfo> dbDotCheckDictionaryInfos = new ArrayList<>();
        try {
            dbDotCheckDictionaryInfos = getReadDao().queryBuilder().where(DbDictionaryInfoDao.Properties.ProductId
                    .eq(uuid)).list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "getProductData Failed");
        }

        return dbDotCheckDictionaryInfos;
    }

    /**
     * The DAO is fetched anew on each call rather than kept in a field.
     */
    private static DbDictionaryInfoDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbDictionaryInfoDao();
    }

    private static DbDictionaryInfoDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbDictionaryInfoDao();
    }

    /**
     * Insert Dictionary data into db
     *
     * @param dbDotCheckDictionaryInfo dictionary info
     */
    public static synchronized void insertDotDictionaryInfo(final DbDictionaryInfo dbDotCheckDictionaryInfo) {
        // A null argument is ignored. The method is synchronized on the class, so concurrent
        // inserts through it run one at a time, while reads and deletes take no lock. A
        // SQLiteException from the insert is not caught here.
        if (dbDotCheckDictionaryInfo == null) {
            return;
        }
        getWriteDao().insert(dbDotCheckDictionaryInfo);
    }


    /**
     * Delete All data
     *
     */
    public static void removeAllData() {
        try {
            getWriteDao().deleteAll();
            LogUtils.d(TAG, "delete all data success");
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "delete all data failed");
        }
    }

    /**
     * Based on productId, clear the current data in the database
     *
     * @param productId productId
     */
    public static void removeAllProductIdData(String productId) {
        // Reuses getProductData, so a failed read yields an empty list and nothing is deleted.
        // deleteInTx removes the fetched rows in one transaction, and a SQLiteException from it
        // reaches the caller.
        final List<DbDictionaryInfo> productDatas = getProductData(productId);
        getWriteDao().deleteInTx(productDatas);
    }
}
