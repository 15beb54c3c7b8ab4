/*
 * Keeps one shared instance that loads every DataRouterComponent plugin when the class initialises
 * and forwards each lifecycle callback to all of them. onCreate, onStart and onResume walk the
 * list front to back, while onPause, onStop and onDestroy walk it back to front, so teardown
 * mirrors setup. Every call passes through tryExecute, which logs begin and end and catches
 * exceptions so that one failing component does not stop the rest. Each callback is synchronized
 * on the instance, so two lifecycle events never interleave.
 */
package com.huawei.audiodevicekit.datarouter.base;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

import java.util.List;

/**
 * a implementation of {@link DataRouterComponent}.
 * <p>
 * {@link DataRouterManager} aggregates all the implementations of {@link DataRouterComponent}.
 * When a callback of {@link DataRouterComponent} matched, this class will loop execute all the components.
 */
public final class DataRouterManager implements DataRouterComponent {
    /**
     * Created eagerly at class initialisation, so plugin loading and the startup log happen on the
     * first touch of this class.
     */
    private static final DataRouterManager INSTANCE = new DataRouterManager();

    private static final String TAG = "DataRouter_DataRouterManager";

    /**
     * Filled once in the constructor and never changed here; its order decides the call order of
     * every callback.
     */
    private final List<DataRouterComponent> components;

    /**
     * Default constructor, loads all the {@link DataRouterComponent} implementations.
     */
    private DataRouterManager() {
        components = PluginLoader.loads(DataRouterComponent.class);

        // Logs the count and each component as name(priority), for example "found 2 data router
        // components: a(0),b(-1000)".
        PluginAccess.loadPlugin(Logger.class).i(TAG, ObjectUtils.format("found %d data router components: %s",
                components.size(), StringUtils.join(",",
                        Streams.map(components, component -> ObjectUtils.format("%s(%d)",
                                component.name(), component.priority())))));
    }

    /**
     * Get the instance.
     *
     * @return the instance
     */
    public static DataRouterManager getInstance() {
        return INSTANCE;
    }

    /**
     * Executes the callback of {@link DataRouterComponent} with exceptions processing.
     *
     * @param component the {@link DataRouterComponent}
     * @param consumer  the consumer to execute
     * @param message   the execute message to print
     */
    private void tryExecute(DataRouterComponent component,
            Consumer<DataRouterComponent> consumer,
            String message) {
        String info;
        // Only Exception is caught, so an Error thrown by a component still escapes and ends the
        // caller's loop.
        try {
            PluginAccess.loadPlugin(Logger.class).i(TAG, ObjectUtils.format("%s %s begin",
                    component.name(), message));
            consumer.accept(component);
            info = ObjectUtils.format("%s %s end", component.name(), message);
            PluginAccess.loadPlugin(Logger.class).i(TAG, info);
        } catch (Exception e) {
            // A failure logs "failed" in place of "end", and the loop in the caller goes on to the
            // next component.
            info = ObjectUtils.format("%s %s failed", component.name(), message);
            PluginAccess.loadPlugin(Logger.class).e(TAG, e, info);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void onCreate(Object source, Object... arguments) {
        // Walks in list order; the same source and arguments go to every component.
        for (DataRouterComponent component : components) {
            tryExecute(component, current -> current.onCreate(source, arguments), "onCreate");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void onDestroy(Object source, Object... arguments) {
        // Walks in reverse; with components [A, B, C], onDestroy reaches C, then B, then A.
        for (int i = components.size() - 1; i >= 0; i--) {
            tryExecute(components.get(i), component -> component.onDestroy(source, arguments), "onDestroy");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void onPause(Object source, Object... arguments) {
        for (int i = components.size() - 1; i >= 0; i--) {
            tryExecute(components.get(i), component -> component.onPause(source, arguments), "onPause");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void onResume(Object source, Object... arguments) {
        for (DataRouterComponent component : components) {
            tryExecute(component, current -> current.onResume(source, arguments), "onResume");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void onStart(Object source, Object... arguments) {
        for (DataRouterComponent component : components) {
            tryExecute(component, current -> current.onStart(source, arguments), "onStart");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void onStop(Object source, Object... arguments) {
        for (int i = components.size() - 1; i >= 0; i--) {
            tryExecute(components.get(i), component -> component.onStop(source, arguments), "onStop");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String name() {
        // name, priority and type use the shared defaults on this manager instead of the
        // interface's default methods.
        return DataRouterComponentDefaults.defaultName(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int priority() {
        return DataRouterComponentDefaults.defaultPriority(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ComponentType type() {
        return DataRouterComponentDefaults.defaultType(this);
    }
}
