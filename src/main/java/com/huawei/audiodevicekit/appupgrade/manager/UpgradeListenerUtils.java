package com.huawei.audiodevicekit.appupgrade.manager;

public final class UpgradeListenerUtils {
    /**
     * Does nothing: callback is not added to the listeners of AppUpgradeApi.
     */
    public static void registerUpgradeCallback(AppUpgradeApi.UpgradeCallback callback) {
        // 空实现
    }
}
