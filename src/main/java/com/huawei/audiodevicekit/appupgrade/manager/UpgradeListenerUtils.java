package com.huawei.audiodevicekit.appupgrade.manager;

public final class UpgradeListenerUtils {
    /**
     * Adds callback to the listeners of AppUpgradeApi (once).
     */
    public static void registerUpgradeCallback(AppUpgradeApi.UpgradeCallback callback) {
        AppUpgradeApi.getInstance().addListener(callback);
    }
}
