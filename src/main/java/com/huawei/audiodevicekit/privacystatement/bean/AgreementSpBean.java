/*
 * Plain holder for the agreement record kept locally. It stores local and network sign flags, the
 * signed version and sign time, the SDK version, the user id, the country code, the language and a
 * network sync status type. It contains no logic, so callers must fill and interpret every field
 * themselves.
 */
package com.huawei.audiodevicekit.privacystatement.bean;

/**
 *  描述 本地协议相关的SP信息
 */

public class AgreementSpBean {
    /**
     * Local sign result, kept separately from isNetSigned so the two can disagree.
     */
    private boolean isLocalSigned;
    private String countryCode;
    private String language;
    private String sdkVersion;
    /**
     * A long value set by the caller; this class gives it no unit or meaning.
     */
    private long signTime;
    private long signedVersion;
    private String userId;
    private boolean isNetSigned;
    /**
     * Starts at 0 until setSyncNetStatusType is called; no other values are defined here.
     */
    private int syncNetStatusType = 0;

    public String getCountryCode() {
        return countryCode;
    }

    public String getLanguage() {
        return language;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public long getSignTime() {
        return signTime;
    }

    public long getSignedVersion() {
        return signedVersion;
    }

    public int getSyncNetStatusType() {
        return syncNetStatusType;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLocalSigned() {
        return isLocalSigned;
    }

    public boolean isNetSigned() {
        return isNetSigned;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocalSigned(boolean localSigned) {
        isLocalSigned = localSigned;
    }

    public void setNetSigned(boolean netSigned) {
        isNetSigned = netSigned;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public void setSignedVersion(long signedVersion) {
        this.signedVersion = signedVersion;
    }

    public void setSyncNetStatusType(int syncNetStatusType) {
        this.syncNetStatusType = syncNetStatusType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // The log text labels isNetSigned as isNetSignSuccess and leaves out syncNetStatusType.
        return "AgreementSpBean{" +
                "isLocalSigned=" + isLocalSigned +
                ", signedVersion=" + signedVersion +
                ", isNetSignSuccess=" + isNetSigned +
                ", signTime=" + signTime +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", userId='" + userId + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", language='" + language + '\'' +
                '}';
    }
}
