/*
 * Lets a config-cloud getter be called without an error callback by supplying one that only logs.
 */
package com.huawei.audiodevicekit.datarouter.base.manager.configcloud;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

/**
 * ConfigCloudGetterDefaults
 *
 */
public interface ConfigCloudGetterDefaults<T> extends ConfigCloudConfigGetter<T> {
    @Override
    default void get(String params, final Consumer<T> onSuccess) {
        get(params, onSuccess, e -> {
            // The tag and the message both use the implementing class's simple name; a failure is
            // logged and nothing else is reported back to the caller.
            String tag = "DataRouter_" + this.getClass().getSimpleName();
            PluginAccess.loadPlugin(Logger.class).e(tag, e, ObjectUtils.format("get %s failed", this.getClass().getSimpleName()));
        });
    }
}
