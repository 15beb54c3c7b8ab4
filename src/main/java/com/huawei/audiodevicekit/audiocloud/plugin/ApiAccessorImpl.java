/*
 * Stores per-API access timestamps in a database and answers how many fall within a time window,
 * and registers itself as the plugin that supplies the ApiAccessor contract. Each call goes
 * straight to DbRequestRecordDaoManager. The delete methods count the matching records first, so
 * the value they return is that count rather than anything reported by the deletion itself.
 */
package com.huawei.audiodevicekit.audiocloud.plugin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.core.kit.cloud.plugin.PluginProvider;
import base.core.kit.cloud.plugin.Plugins;

import com.huawei.audiodevicekit.cloudbase.http.ratelimit.ApiAccessor;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbRequestRecordDaoManager;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 访问时间存储实现
 */
public class ApiAccessorImpl implements PluginProvider<ApiAccessor>, ApiAccessor {
    private static final String TAG = "AudioCloud_AccessLogImpl";

    @Override
    public int count(String apiId, long fromTime, long endTime) {
        // The DAO's long count is narrowed to int, so a count above Integer.MAX_VALUE would wrap.
        int count = (int) DbRequestRecordDaoManager.count(apiId, fromTime, endTime);
        LogUtils.i(TAG, "count apiId: " + apiId + " fromTime: " + fromTime + " endTime:" + endTime + " count: " + count);
        return count;
    }

    @Override
    public int delete(String apiId, long endTime) {
        // Counts from time 0 up to endTime before deleting, because afterwards those rows are gone
        // and the count would come back as zero.
        final int count = count(apiId, 0, endTime);
        LogUtils.w(TAG, "delete apiId: " + apiId + " endTime:" + endTime + " count: " + count);
        DbRequestRecordDaoManager.delete(apiId, endTime);
        return count;
    }

    @Override
    public int insert(String apiId, long accessTime) {
        LogUtils.i(TAG, "insert apiId: " + apiId + " accessTime:" + accessTime);
        return DbRequestRecordDaoManager.insert(apiId, accessTime);
    }

    @Override
    public int delete(long endTime) {
        // Uses an empty apiId for the pre-delete count, so the returned figure is whatever the DAO
        // counts for that id, not a per-API breakdown.
        final int count = count("", 0, endTime);
        LogUtils.w(TAG, "delete endTime: " + endTime + " count: " + count);
        DbRequestRecordDaoManager.delete(endTime);
        return count;
    }

    @Override
    public int priority() {
        return Plugins.defaultPriority(this);
    }

    @NonNull
    @Override
    public ApiAccessor provide(@Nullable ApiAccessor apiAccessor) {
        // Ignores any default and always supplies this instance.
        return this;
    }
}
