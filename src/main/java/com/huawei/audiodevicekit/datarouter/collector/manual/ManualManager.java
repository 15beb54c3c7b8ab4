/*
 * Holds manually supplied configs and relays manual data, events and exceptions to subscribers
 * over one bus keyed by router type. Each config store, data post and event post is bracketed by
 * start and end events on the collector lifecycle bus. Each of these uses a fresh
 * DataRouterContext, which gets the payload attached before the end event. As a
 * DataRouterComponent, it builds the bus in onCreate, drops all subscribers in onPause and onStop,
 * and discards the bus in onDestroy.
 */
package com.huawei.audiodevicekit.datarouter.collector.manual;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.DataRouterComponent;
import com.huawei.audiodevicekit.datarouter.base.DataRouterExecutor;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessor;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterData;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEventBuses;
import com.huawei.audiodevicekit.kitutils.bus.Bus;
import com.huawei.audiodevicekit.kitutils.bus.Event;
import com.huawei.audiodevicekit.kitutils.bus.ReadWriteBus;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ManualManager
 *
 */
public final class ManualManager implements MetaProcessor, DataRouterComponent, Plugin<DataRouterComponent> {
    /**
     * Holds the latest config per router type; a later setConfig for the same type replaces the
     * earlier value.
     */
    private final Map<Class<?>, Object> configStore = new ConcurrentHashMap<>();

    /**
     * Null until onCreate runs and again after onDestroy, so subscribe, post and unsubscribe calls
     * outside that window throw NullPointerException.
     */
    private Bus<Class<?>> customDataBus;

    public static ManualManager getInstance() {
        // Resolves the instance through PluginLoader on every call instead of caching it here.
        return PluginLoader.load(DataRouterComponent.class, ManualManager.class);
    }

    /**
     * Subscribers are notified through the DataRouterExecutor plugin, which is resolved when the
     * bus is built.
     */
    private void initBus() {
        customDataBus = ReadWriteBus.builder()
            .name(ManualManager.class.getSimpleName())
            .notifierExecutor(PluginAccess.loadPlugin(DataRouterExecutor.class))
            .build();
    }

    public <T, R> R getConfig(final Class<T> routerType) {
        // Returns null when no config was stored for the router type. The cast to R is unchecked,
        // so a mismatched R fails only where the caller uses the value.
        return (R) configStore.get(routerType);
    }

    public <T, R> void setConfig(final Class<T> routerType, final Class<R> dataType, final R config) {
        DataRouterContext<T, R> context = DataRouterContext.create(DataRouterData.of(routerType, dataType));
        LifecycleEventBuses.getCollectorEventBus().postStartEvent(context);
        // ConcurrentHashMap rejects null values, so a null config throws here after the start
        // event has been posted and before the end event.
        configStore.put(routerType, config);
        context.config(config);
        LifecycleEventBuses.getCollectorEventBus().postEndEvent(context);
    }

    public <T, R> void subscribeData(final Class<T> routerType, final String id, final Consumer<List<R>> onData,
        final Consumer<Exception> onError) {
        Event<List<R>> event = new Event<List<R>>() {
            @Override
            public void onEvent(List<R> event) {
                onData.accept(event);
            }

            @Override
            public void onError(Exception e, Object... args) {
                onError.accept(e);
            }
        };

        // Registered under the same router-type key that subscribeEvent uses on this bus.
        customDataBus.subscribe(routerType, id, event);
    }

    public <T> void unsubscribe(final Class<T> routerType, final String id) {
        customDataBus.unsubscribe(routerType, id);
    }

    public <T, R> void notifyData(final Class<T> routerType, final Class<R> dataType, final List<R> dataList) {
        DataRouterContext<T, R> context = DataRouterContext.create(DataRouterData.of(routerType, dataType));
        LifecycleEventBuses.getCollectorEventBus().postStartEvent(context);
        // Subscribers get the list before the context does, so the end event is the first
        // lifecycle point where context.data is set.
        customDataBus.post(routerType, dataList);
        context.data(dataList);
        LifecycleEventBuses.getCollectorEventBus().postEndEvent(context);
    }

    public <T, R> void subscribeEvent(final Class<T> routerType, final String id, final Consumer<R> onEvent,
        final Consumer<Exception> onError) {
        Event<R> event = new Event<R>() {
            @Override
            public void onEvent(R event) {
                onEvent.accept(event);
            }

            @Override
            public void onError(Exception e, Object... args) {
                onError.accept(e);
            }
        };

        customDataBus.subscribe(routerType, id, event);
    }

    public <T, R> void notifyEvent(final Class<T> routerType, final Class<R> dataType, final R event) {
        DataRouterContext<T, R> context = DataRouterContext.create(DataRouterData.of(routerType, dataType));
        LifecycleEventBuses.getCollectorEventBus().postStartEvent(context);
        customDataBus.post(routerType, event);
        context.event(event);
        LifecycleEventBuses.getCollectorEventBus().postEndEvent(context);
    }

    public <T> void notifyException(final Class<T> routerType, final Exception e) {
        // Exceptions go straight to the bus, with no lifecycle events and no context.
        customDataBus.postException(routerType, e);
    }

    @Override
    public ComponentType type() {
        return ComponentType.FRAMEWORK;
    }

    @Override
    public void onCreate(Object target, Object... args) {
        initBus();
    }

    @Override
    public void onStart(Object target, Object... args) {

    }

    @Override
    public void onResume(Object target, Object... args) {

    }

    @Override
    public void onPause(Object target, Object... args) {
        // Pausing drops every subscriber, so callers must subscribe again afterwards to keep
        // receiving data.
        customDataBus.unsubscribeAll();
    }

    @Override
    public void onStop(Object target, Object... args) {
        customDataBus.unsubscribeAll();
    }

    @Override
    public void onDestroy(Object target, Object... args) {
        // The bus is discarded, not cleared; onCreate must run again before this manager can be
        // used.
        customDataBus = null;
    }

    @Override
    @NonNull
    public DataRouterComponent provide(@Nullable DataRouterComponent component) {
        return this;
    }
}
