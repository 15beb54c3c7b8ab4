/*
 * Supplies set without an error callback: it forwards config and onSuccess to the full set on
 * self, adding a consumer that logs any exception at error level with a "DataRouter_"-prefixed tag
 * and a "set … failed" message.
 */
package com.huawei.audiodevicekit.datarouter.base.api;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

public final class ConfigSetterDefaults {
    public static void $default$set(ConfigSetter self, Object config, Consumer onSuccess) { // NOSONAR
        self.set(config, onSuccess, (Consumer<Exception>) e -> PluginAccess.loadPlugin(Logger.class).e(
                "DataRouter_" + self.getClass().getSimpleName(), e,
                ObjectUtils.format("set %s failed", self.getClass().getSimpleName())));
    }
}
