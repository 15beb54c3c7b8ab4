/*
 * Holds one device's settings as a plain data object whose fields start with non-null defaults.
 * The two boolean fields use @SerializedName, so Gson reads and writes them under the JSON keys
 * mSupported and mNetSwitchState. The other fields use their own field names as keys.
 */
package com.huawei.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 设备信息实体
 *
 */
public class CurrentDeviceBean {

    @SerializedName("mSupported")
    private boolean isSupported = false;

    private String mDeviceModelId = "";

    private String mDeviceSubModelId = "";

    private String mDeviceProductId = "";

    /**
     * Starts true, unlike isSupported, so an instance built without data reports true here.
     */
    @SerializedName("mNetSwitchState")
    private boolean isNetSwitchState = true;

    /**
     * Kept as text exactly as set; nothing here parses or checks it as a time.
     */
    private String mLastCheckTime = "";

    /**
     * Boxed Long starting at -1, so a version that was never set reads -1, and setVersion can also
     * store null.
     */
    private Long mVersion = -1L;

    /**
     * Stored as a String like mLastCheckTime; nothing in this class turns it into a number.
     */
    private String mIntervalTime = "";

    private String mETag = "";

    public String getDeviceModelId() {
        return mDeviceModelId;
    }

    public void setDeviceModelId(String deviceModelId) {
        mDeviceModelId = deviceModelId;
    }

    public String getDeviceProductId() {
        return mDeviceProductId;
    }

    public void setDeviceProductId(String deviceProductId) {
        mDeviceProductId = deviceProductId;
    }

    public String getDeviceSubModelId() {
        return mDeviceSubModelId;
    }

    public void setDeviceSubModelId(String deviceSubModelId) {
        mDeviceSubModelId = deviceSubModelId;
    }

    public String getETag() {
        return mETag;
    }

    public void setETag(String ETag) {
        mETag = ETag;
    }

    public String getIntervalTime() {
        return mIntervalTime;
    }

    public void setIntervalTime(String intervalTime) {
        mIntervalTime = intervalTime;
    }

    public String getLastCheckTime() {
        return mLastCheckTime;
    }

    public void setLastCheckTime(String lastCheckTime) {
        mLastCheckTime = lastCheckTime;
    }

    public Long getVersion() {
        return mVersion;
    }

    public void setVersion(Long version) {
        mVersion = version;
    }

    public boolean isNetSwitchState() {
        return isNetSwitchState;
    }

    public void setNetSwitchState(boolean netSwitchState) {
        isNetSwitchState = netSwitchState;
    }

    public boolean isSupported() {
        return isSupported;
    }

    public void setSupported(boolean supported) {
        isSupported = supported;
    }
}
