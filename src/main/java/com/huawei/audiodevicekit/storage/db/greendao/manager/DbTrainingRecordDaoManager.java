/*
 * Manages training records through greenDAO DAOs taken from STGreenDaoManager's readable and
 * writable sessions. Every database call catches SQLiteException and logs it, so a failed read
 * returns null instead of throwing.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.database.sqlite.SQLiteException;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbTrainingRecordInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbTrainingRecordInfoDao;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.List;

/**
 * 训练记录操作管理类
 *
 */
public class DbTrainingRecordDaoManager {
    private static final String TAG = "DbTrainingRecordDaoManager";

    public static void deleteAll() {
        try {
            getWriteDao().deleteAll();
        } catch (SQLiteException s) {
            LogUtils.d(TAG, "delete Record Failed");
        }
    }

    /**
     * 从数据库中删除指定的训练记录
     */
    public static void deleteTrainingRecordInfo(List<DbTrainingRecordInfo> list) {
        try {
            // Deletes the given entities in one transaction.
            getWriteDao().deleteInTx(list);
        } catch (SQLiteException s) {
            LogUtils.d(TAG, "deleteTrainingRecordInfo Record Failed");
        }
    }

    /**
     * 根据课程ID查询训练记录
     *
     * @param id 课程Id
     */
    public static List<DbTrainingRecordInfo> getCourseIDInfos(int id) {
        // Stays null if the query fails, so callers must tell null (failure) from an empty list
        // (no records for the course).
        List<DbTrainingRecordInfo> infoList = null;
        try {
            infoList = getReadDao().queryBuilder()
                .where(DbTrainingRecordInfoDao.Properties.CourseId.eq(id)).list();
        } catch (SQLiteException s) {
            LogUtils.d(TAG, "getRecordInfos from database Failed");
        }
        return infoList;
    }

    private static DbTrainingRecordInfoDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbTrainingRecordInfoDao();
    }

    /**
     * 查询所有训练记录
     */
    public static List<DbTrainingRecordInfo> getRecordInfos() {
        List<DbTrainingRecordInfo> tempList = null;
        try {
            // Loads every row without filter or order; the result is null on failure.
            tempList = getReadDao().queryBuilder().list();
        } catch (SQLiteException s) {
            LogUtils.d(TAG, "getRecordInfos from database Failed");
        }
        return tempList;
    }

    private static DbTrainingRecordInfoDao getWriteDao() {
        return STGreenDaoManager.getInstance()
            .getCommonWritableDaoSession()
            .getDbTrainingRecordInfoDao();
    }

    /**
     * 插入训练记录
     *
     * @param info 训练记录实体
     */
    public static void insertOrReplaceRecordInfo(DbTrainingRecordInfo info) {
        try {
            // A record whose key already exists replaces the stored row.
            getWriteDao().insertOrReplace(info);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "updateRecordInfo All Failed");
        }
    }

    /**
     * 清空缓存
     */
    public static void clearBuffer() {
        // Checks the readable session for null before use; detachAll then empties that DAO's cache
        // of loaded entities, so later reads load from the database. The writable session's cache
        // is left as it is.
        if (STGreenDaoManager.getInstance().getCommonReadableDaoSession() != null) {
            STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbTrainingRecordInfoDao().detachAll();
        }
    }
}
