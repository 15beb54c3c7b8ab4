/*
 * Exposes config-cloud reads as a data-router framework component. `getInstance` obtains the
 * component through the plugin loader. The two read methods resolve the ConfigCloud plugin on
 * every call and forward their arguments to it. Every lifecycle callback, as well as `name` and
 * `priority`, delegates to DataRouterComponentDefaults.
 */
package com.huawei.audiodevicekit.datarouter.manager.configcloudproxy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.DataRouterComponent;
import com.huawei.audiodevicekit.datarouter.base.DataRouterComponentDefaults;
import com.huawei.audiodevicekit.kitutils.config.ConfigCloud;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;

public final class ConfigCloudManager implements DataRouterComponent, Plugin<DataRouterComponent> {
    /**
     * The instance comes from the plugin loader under the DataRouterComponent type, so callers
     * share whatever object the loader keeps for this class.
     */
    public static ConfigCloudManager getInstance() {
        return PluginLoader.load(DataRouterComponent.class, ConfigCloudManager.class);
    }

    public <T> T getConfig(String dataRouterType, Class<T> clazz, String manager, String key, String version) {
        // Arguments are forwarded in the same order, with the router type first.
        return PluginAccess.loadPlugin(ConfigCloud.class).get(dataRouterType, clazz, manager, key, version);
    }

    public <T> T getGlobalConfig(String manager, Class<T> clazz, String key, String version) {
        // The plugin's `getGlobal` takes the class first, so `manager` and `clazz` swap places
        // here; the other two keep their order.
        return PluginAccess.loadPlugin(ConfigCloud.class).getGlobal(clazz, manager, key, version);
    }

    @Override // com.huawei.audiodevicekit.datarouter.base.DataRouterComponent
    public ComponentType type() {
        // The component always reports itself as a framework component, whatever the defaults
        // would give.
        return ComponentType.FRAMEWORK;
    }

    @Override
    public String name() {
        return DataRouterComponentDefaults.$default$name(this);
    }

    @Override
    public void onCreate(Object source, Object... args) {
        DataRouterComponentDefaults.$default$onCreate(this, source, args);
    }

    @Override
    public void onDestroy(Object source, Object... args) {
        DataRouterComponentDefaults.$default$onDestroy(this, source, args);
    }

    @Override
    public void onPause(Object source, Object... args) {
        DataRouterComponentDefaults.$default$onPause(this, source, args);
    }

    @Override
    public void onResume(Object source, Object... args) {
        DataRouterComponentDefaults.$default$onResume(this, source, args);
    }

    @Override
    public void onStart(Object source, Object... args) {
        DataRouterComponentDefaults.$default$onStart(this, source, args);
    }

    @Override
    public void onStop(Object source, Object... args) {
        DataRouterComponentDefaults.$default$onStop(this, source, args);
    }

    @Override
    public int priority() {
        return DataRouterComponentDefaults.$default$priority(this);
    }

    @Override // com.huawei.audiodevicekit.kitutils.plugin.Plugin
    @NonNull
    public DataRouterComponent provide(@Nullable DataRouterComponent dataRouterComponent) {
        return this;
    }
}
