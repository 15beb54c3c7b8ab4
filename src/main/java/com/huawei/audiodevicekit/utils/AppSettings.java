package com.huawei.audiodevicekit.utils;

import com.huawei.audiodevicekit.privacystatement.tms.ProtocolUploadApi;

/**
 * Settings the app makes for the whole process at start.
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    /**
     * True when the app has turned the privacy statement feature on (MyApplication does so through
     * the statement service's setIsSupportProtocolUpload(true)).
     */
    public boolean isPrivacyStatementEnabled() {
        return ProtocolUploadApi.getInstance().isIsSupportProtocolUpload();
    }
}
