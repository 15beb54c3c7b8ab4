/*
 * Stores and queries translation history rows through greenDAO DAOs taken from STGreenDaoManager's
 * readable and writable sessions. The insert and query methods catch and log SQLiteException,
 * while the two delete methods let errors reach the caller.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.database.sqlite.SQLiteException;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbTranslateHistorica;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbTranslateHistoricaDao;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.List;

/**
 * 语言历史表操作管理类
 *
 */
public class DbTranslateHistoricaManager {
    private static final String TAG = "DbTranslateHistoricaManager";

    /**
     * 删除语言历史
     *
     * @param DbTranslateHistorica 语言历史
     */
    public static void deleteHistoricas(DbTranslateHistorica DbTranslateHistorica) {
        // No null check or exception handling; the entity is passed straight to the DAO.
        getWriteDao().delete(DbTranslateHistorica);
    }

    /**
     * 批量删除语言历史
     *
     * @param list 语言历史列表
     */
    public static void deleteHistoricasList(List<DbTranslateHistorica> list) {
        // All given entities are deleted in one transaction.
        getWriteDao().deleteInTx(list);
    }

    private static DbTranslateHistoricaDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbTranslateHistoricaDao();
    }

    private static DbTranslateHistoricaDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbTranslateHistoricaDao();
    }

    /**
     * 插入语言历史
     *
     * @param dbTranslateHistorica 语言历史
     */
    public static void insertDbTranslateHistorica(DbTranslateHistorica dbTranslateHistorica) {
        LogUtils.d(TAG, "insertDbFaceToFace");
        if (dbTranslateHistorica == null) {
            return;
        }
        try {
            // A plain insert, not insertOrReplace, so a duplicate key raises
            // SQLiteConstraintException, a subclass of SQLiteException, which is logged and
            // dropped.
            getWriteDao().insert(dbTranslateHistorica);
        } catch (SQLiteException e) {
            LogUtils.w(TAG, "insertDbTranslateHistorica eception");
        }
    }

    /**
     * 批量插入语言历史
     *
     * @param dbTranslateHistoricas 语言历史列表
     */
    public static void insertDbTranslateHistoricaList(
        List<DbTranslateHistorica> dbTranslateHistoricas) {
        LogUtils.d(TAG, "insertDbFaceToFace");
        if (dbTranslateHistoricas == null) {
            return;
        }
        try {
            // An empty list skips the transaction; otherwise all rows go in one transaction, and a
            // duplicate key fails the call, which is logged.
            if (dbTranslateHistoricas.size() > 0) {
                getWriteDao().insertInTx(dbTranslateHistoricas);
            }
        } catch (SQLiteException e) {
            LogUtils.w(TAG, "insertDbTranslateHistoricaList eception");
        }
    }

    /**
     * 根据条件查询语言历史表
     *
     * @param mac 蓝牙地址
     * @param translationType 语言翻译类型
     * @return 语言历史列表
     */
    public static List<DbTranslateHistorica> queryTranslateHistoricaDate(String mac,
        String translationType) {
        List<DbTranslateHistorica> translateHistoricas = null;
        try {
            // The mac value is matched against the DeviceId column together with the translation
            // type, and results are ordered by TranslationTime with the newest first.
            translateHistoricas = getReadDao().queryBuilder()
                .where(DbTranslateHistoricaDao.Properties.DeviceId.eq(mac),
                    DbTranslateHistoricaDao.Properties.TranslationType.eq(translationType))
                .orderDesc(DbTranslateHistoricaDao.Properties.TranslationTime)
                .list();
        } catch (SQLiteException e) {
            LogUtils.w(TAG, "queryTranslateHistoricaDate eception");
        }
        // Null if the query failed; an empty list if nothing matched.
        return translateHistoricas;
    }
}
