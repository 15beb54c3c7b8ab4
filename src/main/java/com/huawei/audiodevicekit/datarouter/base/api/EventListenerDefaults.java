/*
 * Supplies a subscribe that needs only the event callback, forwarding eventName and onReceived to
 * the full subscribe on self. Failures go to an added consumer that logs them at error level,
 * tagged with the implementing class's simple name.
 */
package com.huawei.audiodevicekit.datarouter.base.api;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

public final class EventListenerDefaults {

    public static void $default$subscribe(EventListener self, String eventName, Consumer onReceived) { // NOSONAR
        self.subscribe(eventName, onReceived, (Consumer<Exception>) e -> PluginAccess.loadPlugin(Logger.class)
                .e("DataRouter_" + self.getClass().getSimpleName(), e,
                        ObjectUtils.format("%s event received failed", self.getClass().getSimpleName())));
    }

}
