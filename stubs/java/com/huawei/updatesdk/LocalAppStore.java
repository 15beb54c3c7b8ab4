package com.huawei.updatesdk;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app store's catalogue (an app-store service): the versions published for each
 * package. It starts empty, so every check answers "no update"; only code among the tests (same
 * package) publishes a version.
 */
public final class LocalAppStore {
    private static final Map<String, ApkUpgradeInfo> PUBLISHED = new ConcurrentHashMap<>();

    private LocalAppStore() {
    }

    static void publish(ApkUpgradeInfo info) {
        PUBLISHED.put(info.getPackage_(), info);
    }

    static void clear() {
        PUBLISHED.clear();
    }

    static ApkUpgradeInfo find(String packageName) {
        return PUBLISHED.get(packageName);
    }
}
