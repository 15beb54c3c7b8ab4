/*
 * Looks up the two named lifecycle event buses among the LifecycleEventBus plugins; each getter
 * reloads the plugin list on every call and caches nothing.
 */
package com.huawei.audiodevicekit.datarouter.base.lifecycle;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;

import java.util.Objects;

/**
 * LifecycleEventBuses
 *
 */
public final class LifecycleEventBuses {
    // ManagerEventBus

    /**
     * getManagerEventBus
     *
     * @return LifecycleEventBus
     */
    @NonNull
    public static LifecycleEventBus getManagerEventBus() {
        // Picks the first loaded bus whose name() is exactly "ManagerEventBus"; if none matches,
        // requireNonNull throws NullPointerException instead of returning null.
        return Objects.requireNonNull(Streams.findFirst(PluginLoader.loads(LifecycleEventBus.class), it -> Objects
                .equals("ManagerEventBus", it.name())));
    }

    /**
     * CollectorEventBus
     *
     * @return LifecycleEventBus
     */
    @NonNull
    public static LifecycleEventBus getCollectorEventBus() {
        return Objects.requireNonNull(Streams.findFirst(PluginLoader.loads(LifecycleEventBus.class), it -> Objects
                .equals("CollectorEventBus", it.name())));
    }
}
