/*
 * Stores and counts API access times through the request-record database manager, serving as the
 * ApiAccessor plugin. count narrows the database count to int, insert passes through the manager's
 * result, and both delete overloads count the matching records first and return that earlier count
 * rather than anything reported by the delete. provide ignores its argument and returns this
 * instance.
 */
package com.huawei.audiodevicekit.datarouter.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.cloudbase.http.ratelimit.ApiAccessor;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbRequestRecordDaoManager;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * The type Api accessor adapter.
 *
 */
public class ApiAccessorAdapter implements Plugin<ApiAccessor>, ApiAccessor {
    private static final String TAG = "AudioCloud_AccessLogImpl";

    @Override
    public int count(String apiId, long fromTime, long endTime) {
        // The long count is cast to int, so a count above Integer.MAX_VALUE would wrap.
        int count = (int) DbRequestRecordDaoManager.count(apiId, fromTime, endTime);
        LogUtils.i(TAG, "count apiId: " + apiId + " fromTime: " + fromTime
            + " endTime:" + endTime + " count: " + count);
        return count;
    }

    @Override
    public int delete(String apiId, long endTime) {
        // The count must be taken before deleting; afterwards the records it should report are
        // already gone.
        int prevCount = count(apiId, 0, endTime);
        LogUtils.w(TAG, "delete apiId: " + apiId + " endTime:" + endTime + " count: " + prevCount);
        DbRequestRecordDaoManager.delete(apiId, endTime);
        return prevCount;
    }

    @Override
    public int insert(String apiId, long apiAccessTime) {
        LogUtils.i(TAG, "insert apiId: " + apiId + " accessTime:" + apiAccessTime);
        return DbRequestRecordDaoManager.insert(apiId, apiAccessTime);
    }

    @Override
    public int delete(long endTime) {
        // Counts with an empty apiId from time 0 up to endTime, and this number, not the delete's
        // outcome, is what the caller receives.
        int prevCount = count("", 0, endTime);
        LogUtils.w(TAG, "delete endTime: " + endTime + " count: " + prevCount);
        DbRequestRecordDaoManager.delete(endTime);
        return prevCount;
    }

    @Override
    @NonNull
    public ApiAccessor provide(@Nullable ApiAccessor accessor) {
        return this;
    }
}
