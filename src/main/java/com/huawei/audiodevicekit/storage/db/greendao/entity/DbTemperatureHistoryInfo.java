/*
 * Mutable timestamped integer sample: a nullable Long id, a long timestamp and an int data value,
 * set through either constructor or the setters with no checks.
 */
package com.huawei.audiodevicekit.storage.db.greendao.entity;

public class DbTemperatureHistoryInfo {

    private Long id;
    private long timestamp;
    /**
     * Defaults to 0 under the empty constructor, so a real reading of 0 cannot be told apart from
     * an unset one.
     */
    private int data;

    public DbTemperatureHistoryInfo() {
    }

    public DbTemperatureHistoryInfo(Long id, long timestamp, int data) {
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
