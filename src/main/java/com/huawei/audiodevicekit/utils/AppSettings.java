package com.huawei.audiodevicekit.utils;

/**
 * Settings that depend on the app the code runs in.
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    private AppSettings() {
    }

    /**
     * getInstance
     *
     * @return the one AppSettings
     */
    public static AppSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the app shows its own privacy statement (with its links) where personal data is
     * collected: the audio app does, a host app that embeds the pages shows its own.
     *
     * @return true in the audio app
     */
    public boolean isPrivacyStatementEnabled() {
        return ProductInfo.getInstance().isAudioGenesis();
    }
}
