/*
 * Stores and reads course list entries. insertCourses writes one entry with insert-or-replace on
 * the writable session, and queryByType filters rows by their Type column on the readable session.
 * Both methods log and swallow SQLiteException.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.database.sqlite.SQLiteException;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbCoursesListInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbCoursesListInfoDao;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DbCoursesListInfoDaoManager {
    private static final String TAG = "DbCoursesListInfoDaoManager";

    /**
     * 获取课程列表可以操作的表格
     *
     * @return DbCoursesListInfoDao
     */
    private static DbCoursesListInfoDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbCoursesListInfoDao();
    }

    private static DbCoursesListInfoDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbCoursesListInfoDao();
    }

    public static void insertCourses(DbCoursesListInfo dbCoursesListInfo) {
        try {
            // Because this is insert-or-replace, saving an entry whose key already exists
            // overwrites that row; a SQLiteException is logged and dropped.
            getWriteDao().insertOrReplaceInTx(dbCoursesListInfo);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "insertCourses Failed");
        }
    }

    public static List<DbCoursesListInfo> queryByType(String type) {
        // Starts as an empty list, so a failed query returns an empty result rather than null.
        List<DbCoursesListInfo> dbCoursesListInfos = new ArrayList<>();
        try {
            // Matches rows whose Type column equals the given string exactly.
            dbCoursesListInfos = getReadDao().queryBuilder()
                    .where(DbCoursesListInfoDao.Properties.Type.eq(type)).list();
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "query CoursesList data Failed");
        }
        return dbCoursesListInfos;
    }
}
