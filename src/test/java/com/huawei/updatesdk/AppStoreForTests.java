package com.huawei.updatesdk;

import com.google.gson.Gson;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

/** Test-side access to the stand-in store's catalogue: tests publish an update, the app only reads. */
public final class AppStoreForTests {
    private AppStoreForTests() {
    }

    public static ApkUpgradeInfo publish(String json) {
        ApkUpgradeInfo info = new Gson().fromJson(json, ApkUpgradeInfo.class);
        LocalAppStore.publish(info);
        return info;
    }

    public static void clear() {
        LocalAppStore.clear();
    }
}
