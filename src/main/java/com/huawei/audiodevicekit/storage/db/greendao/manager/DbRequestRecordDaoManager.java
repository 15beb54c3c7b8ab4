/*
 * Records one row per API access, holding an apiId and an access time, and counts or prunes those
 * rows by time.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.text.TextUtils;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbRequestRecord;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbRequestRecordDao;
import com.huawei.audiodevicekit.utils.LogUtils;

public class DbRequestRecordDaoManager {
    private static final String TAG = "DbRequestRecordDaoManager";

    public static long count(String apiId, long formTime, long endTime) {
        LogUtils.i(TAG, "count formTime: " + formTime + " endTime: " + endTime);
        if (TextUtils.isEmpty(apiId)) {
            // Both bounds are inclusive. count(null, 100, 200) counts rows of every apiId whose
            // accessTime lies from 100 through 200, with 100 and 200 included.
            return getReadDao().queryBuilder().where(DbRequestRecordDao.Properties.AccessTime.ge(formTime),
                    DbRequestRecordDao.Properties.AccessTime.le(endTime)).count();
        }
        return getReadDao().queryBuilder().where(DbRequestRecordDao.Properties.ApiId.eq(apiId),
                DbRequestRecordDao.Properties.AccessTime.ge(formTime),
                DbRequestRecordDao.Properties.AccessTime.le(endTime)).count();
    }

    public static void delete(String apiId, long endTime) {
        LogUtils.i(TAG, "delete endTime: " + endTime);
        // Deletes this apiId's rows at or before endTime in one SQL statement. Entities the
        // session has already cached are not detached.
        getWriteDao().queryBuilder().where(DbRequestRecordDao.Properties.ApiId.eq(apiId),
                DbRequestRecordDao.Properties.AccessTime.le(endTime)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    private static DbRequestRecordDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbRequestRecordDao();
    }

    private static DbRequestRecordDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbRequestRecordDao();
    }

    public static int insert(String apiId, long accessTime) {
        LogUtils.i(TAG, "insert accessTime: " + accessTime);
        // An empty apiId or an accessTime of 0 or below returns 0 and writes nothing. A successful
        // insert returns 1.
        if (TextUtils.isEmpty(apiId) || accessTime <= 0) {
            LogUtils.e(TAG, "insert fail, apiId or accessTime is empty");
            return 0;
        }

        DbRequestRecord dbRequestRecord = new DbRequestRecord();
        dbRequestRecord.setApiId(apiId);
        dbRequestRecord.setAccessTime(accessTime);
        getWriteDao().insert(dbRequestRecord);
        return 1;
    }

    public static void delete(long endTime) {
        LogUtils.i(TAG, "delete endTime: " + endTime);
        // Applies the same cutoff as delete(apiId, endTime) to every apiId.
        getWriteDao().queryBuilder().where(DbRequestRecordDao.Properties.AccessTime.le(endTime))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
