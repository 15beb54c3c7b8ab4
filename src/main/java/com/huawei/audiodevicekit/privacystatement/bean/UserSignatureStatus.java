package com.huawei.audiodevicekit.privacystatement.bean;

/**
 * The user's signing state of one agreement, as the agreement server's query answers it.
 */
public class UserSignatureStatus {
    private long newestVersion;

    private String country;

    private String language;

    private long signTime;

    private boolean needSign;

    public long getNewestVersion() {
        return newestVersion;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public long getSignTime() {
        return signTime;
    }

    public boolean isNeedSign() {
        return needSign;
    }
}
