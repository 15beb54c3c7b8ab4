/*
 * Plugin interface for a store of API access records: insert a time, count within a time range,
 * delete up to an end time.
 */
package com.huawei.audiodevicekit.cloudbase.http.ratelimit;

/**
 * 接口访问记录（插件）
 */
public interface ApiAccessor {
    int count(String apiId, long fromTime, long endTime);

    int delete(String apiId, long endTime);

    int insert(String apiId, long accessTime);

    int delete(long endTime);
}
