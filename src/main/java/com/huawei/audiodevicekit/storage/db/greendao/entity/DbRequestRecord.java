/*
 * Mutable record that pairs an apiId string with an accessTime long under a nullable Long id.
 */
package com.huawei.audiodevicekit.storage.db.greendao.entity;

import androidx.annotation.NonNull;

public class DbRequestRecord {
    private Long id;

    private String apiId;

    private long accessTime;

    public DbRequestRecord(Long id, String apiId, long accessTime) {
        this.id = id;
        this.apiId = apiId;
        this.accessTime = accessTime;
    }

    public DbRequestRecord() {
    }

    public long getAccessTime() {
        return this.accessTime;
    }

    public String getApiId() {
        return this.apiId;
    }

    public Long getId() {
        return this.id;
    }

    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }

    public void setApiId(String apiId) {
        this.apiId = apiId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only accessTime, after a literal ", ": an accessTime of 1000 gives
        // "DbRequestRecord{, accessTime=1000}", and id and apiId are left out.
        return "DbRequestRecord{, accessTime=" + accessTime + "}";
    }
}
