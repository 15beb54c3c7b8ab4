/*
 * Supplies shorter forms of post on EventSender that fill in logging callbacks and forward to a
 * fuller post on self.
 */
package com.huawei.audiodevicekit.datarouter.base.api;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

public final class EventSenderDefaults {
    /**
     * Adds only the error callback: exceptions are logged at error level under a "DataRouter_" tag
     * with the class's simple name.
     */
    public static void $default$post(EventSender self, Object event, Consumer onComplete) { // NOSONAR
        self.post(event, onComplete, (Consumer<Exception>) e -> PluginAccess.loadPlugin(Logger.class).e(
                "DataRouter_" + self.getClass().getSimpleName(), e,
                ObjectUtils.format("post %s event failed", self.getClass().getSimpleName())));
    }

    /**
     * With no callbacks given, success is logged at info level with the result text; this calls
     * the two-argument post, so errors are handled however that form handles them.
     */
    public static void $default$post(EventSender self, Object event) { // NOSONAR
        self.post(event, result -> PluginAccess.loadPlugin(Logger.class).i(
                "DataRouter_" + self.getClass().getSimpleName(),
                ObjectUtils.format("post %s event success, result=%s", self.getClass().getSimpleName(), result)));
    }
}
