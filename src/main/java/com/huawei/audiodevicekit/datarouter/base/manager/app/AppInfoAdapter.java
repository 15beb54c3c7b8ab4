package com.huawei.audiodevicekit.datarouter.base.manager.app;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Supplier;
import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

/**
 * Publishes the app info to the data router and refreshes it from a supplier, served as a plugin.
 */
@Pluggable
public interface AppInfoAdapter {
    void init(AppInfo appInfo);

    void onRefresh(Supplier<AppInfo> appInfoSupplier);

    void refresh();
}
