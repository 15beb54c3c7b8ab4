/*
 * Mutable cache record for one resource check. Every field has a getter and a setter. Unset
 * strings read as null, and secondInterval reads as 0.
 */
package com.huawei.libresource.api.bean;

/**
 * 资源检查请求的缓存：ETag、上次检查时间、检查间隔、请求时的应用版本
 */
public class RequestCacheBean {
    private String eTag;

    /**
     * The last check time is stored as text, so the writer chooses the time format and readers
     * must parse the same one.
     */
    private String lastCheckTime;

    /**
     * The interval is 0 until set, so a caller that adds it to the last check time gets no delay.
     */
    private int secondInterval;

    /**
     * This field records which app version made the request, so a later check can compare it with
     * the running version.
     */
    private String apkVersionAtRequest;

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public String getLastCheckTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(String lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public int getSecondInterval() {
        return secondInterval;
    }

    public void setSecondInterval(int secondInterval) {
        this.secondInterval = secondInterval;
    }

    public String getApkVersionAtRequest() {
        return apkVersionAtRequest;
    }

    public void setApkVersionAtRequest(String apkVersionAtRequest) {
        this.apkVersionAtRequest = apkVersionAtRequest;
    }
}
