/*
 * Holds one device's survey state in a single mutable object: its identity (serial number, model
 * string, activation time), locale codes, counters, period markers and the last survey response.
 * NpsModel loads it from CacheManager under the key serial number plus country code. It reads the
 * codes, activation time, query count and survey id to build a submission. It increments the
 * submit counter before each request, and after a successful submit it copies the current interval
 * into the accept period and saves the object back under the same key.
 */
package com.huawei.audiodevicekit.nps.bean;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceTypeModel;

import java.util.Date;

/**
 * NPS传递相关参数的Bean类
 *
 */
public class NpsDataBean {
    /**
     * Starts at 0; NpsModel sends it as the "times" field of a submission.
     */
    private int queryTimes = 0;
    private String sn;
    private String deviceTypeModel;
    /**
     * Epoch milliseconds when the constructor is given 0, since it then uses new Date().getTime().
     */
    private long activateTime;
    private String siteCode;
    private String langCode;
    private long queryIntervalTime = 0;
    /**
     * Empty string, not null, until a value is set.
     */
    private String requestCountryDate = "";
    /**
     * NpsModel increments this before the request is sent, so it counts attempts, failed ones
     * included.
     */
    private int summitTimes = 0;
    /**
     * -1 until set; a successful submit copies this value into userAcceptPeriod.
     */
    private int currentInterval = -1;
    /**
     * Survey response whose title, start text, end text and id NpsModel reads; any level of it may
     * be null, so readers check each step.
     */
    private NpsBean npsBean;
    private String serverAddress;
    /**
     * The three period fields also default to -1, meaning not yet set.
     */
    private int userRejectPeriod = -1;
    private int userAcceptPeriod = -1;
    private int windowPoppedPeriod = -1;
    private long queryCountryAreaTime = 0;
    private boolean isReturnFromSea = false;
    private NpsIntervalsResponseBean npsIntervalsResponseBean;

    /**
     * deviceTypeModel must be non-null because only its string form is kept; an activateTime of 0
     * is replaced by the current time, so activateTime is never 0 after construction.
     */
    public NpsDataBean(String sn, DeviceTypeModel deviceTypeModel, long activateTime) {
        this.sn = sn;
        this.deviceTypeModel = deviceTypeModel.getDeviceTypeModel();
        if (activateTime == 0) {
            this.activateTime = new Date().getTime();
        } else {
            this.activateTime = activateTime;
        }
    }

    public long getActivateTime() {
        return activateTime;
    }

    public int getCurrentInterval() {
        return currentInterval;
    }

    public String getDeviceTypeModel() {
        return deviceTypeModel;
    }

    public String getLangCode() {
        return langCode;
    }

    public NpsBean getNpsBean() {
        return npsBean;
    }

    public NpsIntervalsResponseBean getNpsIntervalsResponseBean() {
        return npsIntervalsResponseBean;
    }

    public long getQueryCountryAreaTime() {
        return queryCountryAreaTime;
    }

    public long getQueryIntervalTime() {
        return queryIntervalTime;
    }

    public int getQueryTimes() {
        return queryTimes;
    }

    public String getRequestCountryDate() {
        return requestCountryDate;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getSn() {
        return sn;
    }

    public int getSummitTimes() {
        return summitTimes;
    }

    public int getUserAcceptPeriod() {
        return userAcceptPeriod;
    }

    public int getUserRejectPeriod() {
        return userRejectPeriod;
    }

    public int getWindowPoppedPeriod() {
        return windowPoppedPeriod;
    }

    public boolean isReturnFromSea() {
        return isReturnFromSea;
    }

    public void setActivateTime(long activateTime) {
        this.activateTime = activateTime;
    }

    public void setCurrentInterval(int currentInterval) {
        this.currentInterval = currentInterval;
    }

    public void setDeviceTypeModel(String deviceTypeModel) {
        this.deviceTypeModel = deviceTypeModel;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setNpsBean(NpsBean npsBean) {
        this.npsBean = npsBean;
    }

    public void setNpsIntervalsResponseBean(NpsIntervalsResponseBean npsIntervalsResponseBean) {
        this.npsIntervalsResponseBean = npsIntervalsResponseBean;
    }

    public void setQueryCountryAreaTime(long queryCountryAreaTime) {
        this.queryCountryAreaTime = queryCountryAreaTime;
    }

    public void setQueryIntervalTime(long queryIntervalTime) {
        this.queryIntervalTime = queryIntervalTime;
    }

    public void setQueryTimes(int queryTimes) {
        this.queryTimes = queryTimes;
    }

    public void setRequestCountryDate(String requestCountryDate) {
        this.requestCountryDate = requestCountryDate;
    }

    /**
     * Writes the isReturnFromSea field that isReturnFromSea() reads.
     */
    public void setReturnFromSea(boolean returnFromSea) {
        this.isReturnFromSea = returnFromSea;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSummitTimes(int summitTimes) {
        this.summitTimes = summitTimes;
    }

    public void setUserAcceptPeriod(int userAcceptPeriod) {
        this.userAcceptPeriod = userAcceptPeriod;
    }

    public void setUserRejectPeriod(int userRejectPeriod) {
        this.userRejectPeriod = userRejectPeriod;
    }

    public void setWindowPoppedPeriod(int windowPoppedPeriod) {
        this.windowPoppedPeriod = windowPoppedPeriod;
    }
}
