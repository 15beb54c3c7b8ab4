/*
 * Plugin implementation of AppInfoAdapter that republishes app info into the data router.
 * onRefresh stores a supplier. refresh later reads that supplier on the DataRouterExecutor and
 * hands the result to init, which publishes it as a one-element list.
 */
package com.huawei.audiodevicekit.datarouter.definition.app.plugin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.DataRouterExecutor;
import com.huawei.audiodevicekit.datarouter.base.manager.app.AppInfo;
import com.huawei.audiodevicekit.datarouter.base.manager.app.AppInfoAdapter;
import com.huawei.audiodevicekit.datarouter.definition.app.DataAppInfo;
import com.huawei.audiodevicekit.datarouter.namespace.App;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Supplier;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;

import java.util.Collections;

/**
 * impl for {@link AppInfoAdapter}
 */
public class AppInfoAdapterImpl implements Plugin<AppInfoAdapter>, AppInfoAdapter {

    private Supplier<AppInfo> appInfoSupplier;

    @Override
    public void init(AppInfo appInfo) {
        // The cast requires the given AppInfo to be a DataAppInfo instance.
        App.Data.AppInfo.notify(Collections.singletonList((DataAppInfo) appInfo));
    }

    @Override
    public void onRefresh(Supplier<AppInfo> appInfoSupplier) {
        this.appInfoSupplier = appInfoSupplier;
    }

    @Override
    public void refresh() {
        // Runs asynchronously and needs onRefresh to have been called first, because the supplier
        // field is read only when the task runs.
        PluginAccess.loadPlugin(DataRouterExecutor.class).submit(() -> init(appInfoSupplier.get()));
    }

    @NonNull
    @Override
    public AppInfoAdapter provide(@Nullable AppInfoAdapter pre) {
        // Returns itself whatever pre is, replacing any earlier provider.
        return this;
    }
}
