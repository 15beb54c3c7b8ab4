/*
 * Mutable timestamp-and-value pair with a nullable Long id, two constructors and plain accessors;
 * nothing is validated.
 */
package com.huawei.audiodevicekit.storage.db.greendao.entity;

public class DbRateHistoryInfo {

    private Long id;
    private long timestamp;
    /**
     * An int that the empty constructor leaves at 0, so a stored 0 and an unset value look the
     * same.
     */
    private int data;

    public DbRateHistoryInfo() {
    }

    public DbRateHistoryInfo(Long id, long timestamp, int data) {
        this.id = id;
        this.timestamp = timestamp;
        this.data = data;
    }

    public int getData() {
        return this.data;
    }

    public Long getId() {
        return this.id;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setData(int data) {
        this.data = data;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
