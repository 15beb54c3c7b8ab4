/*
 * Saves batches of course file records through a DAO taken from STGreenDaoManager's writable
 * session, and logs and swallows any SQLite error.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.database.sqlite.SQLiteException;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbCoursesFileInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbCoursesFileInfoDao;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.List;

public class DbCoursesFileInfoDaoManager {
    private static final String TAG = "DbCoursesFileInfoDaoManager";

    /**
     * 获取课程文件信息可以操作的表格
     *
     * @return DbCoursesFileInfoDao
     */
    private static DbCoursesFileInfoDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbCoursesFileInfoDao();
    }

    private static DbCoursesFileInfoDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbCoursesFileInfoDao();
    }

    public static void insertFiles(List<DbCoursesFileInfo> firmwareLogList) {
        try {
            // A null or empty list is skipped. Otherwise every entity is written in one
            // transaction, and a row whose key already exists is replaced rather than duplicated.
            // A SQLiteException is only logged, so callers cannot tell whether the write happened.
            if (firmwareLogList != null && !firmwareLogList.isEmpty()) {
                getWriteDao().insertOrReplaceInTx(firmwareLogList);
            }
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "insertFiles Failed");
        }
    }
}
