/*
 * Routes lifecycle events for data-router request types over three buses: start, processing and
 * end. Each bus is keyed by the request type's Class. onCreate builds the buses and must run
 * first. onStart and onResume subscribe handlers for every metadata entry, onPause and onStop
 * clear them, and the post methods dispatch a context to the handlers under its dataRouterType.
 * Handlers come from event classes listed in the LifecycleMeta, each wrapped so every call gets a
 * new instance, and from shared LifecycleManager events carrying this bus's or the generic
 * lifecycle annotations.
 */
package com.huawei.audiodevicekit.datarouter.lifecycle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.DataRouterComponent;
import com.huawei.audiodevicekit.datarouter.base.DataRouterExecutor;
import com.huawei.audiodevicekit.datarouter.base.DataRouterComponentDefaults;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.LifecycleMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessor;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessorDefaults;
import com.huawei.audiodevicekit.datarouter.base.annotations.lifecycle.LifecycleOnEnd;
import com.huawei.audiodevicekit.datarouter.base.annotations.lifecycle.LifecycleOnStart;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEvent;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEventBus;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEventDefaults;
import com.huawei.audiodevicekit.kitutils.bus.Bus;
import com.huawei.audiodevicekit.kitutils.bus.ReadWriteBus;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ClassUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Objects;

public abstract class AbstractEventBus implements Plugin<LifecycleEventBus>, LifecycleEventBus,
    MetaProcessor, DataRouterComponent {

    /**
     * Selects the metadata entries this bus handles and extracts their LifecycleMeta; when it
     * returns null, no entry is skipped and only annotation-based handlers are subscribed.
     */
    public abstract MetaMatcher<DataRouterMeta, LifecycleMeta> lifecycleMatcher();

    /**
     * Annotations whose LifecycleManager events go onto the start and end buses for every entry
     * that all of the event's matchers accept.
     */
    public abstract Class<? extends Annotation> onStartAnnotation();
    public abstract Class<? extends Annotation> onEndAnnotation();

    /**
     * Decide per entry whether events annotated LifecycleOnStart and LifecycleOnEnd are also
     * subscribed to this bus's start or end bus.
     */
    public abstract boolean startOn(DataRouterMeta meta);
    public abstract boolean endOn(DataRouterMeta meta);

    /**
     * Each bus is null until onCreate, so registering, clearing, posting or printing before it
     * throws NullPointerException.
     */
    private Bus<Class<?>> onStartBus;
    private Bus<Class<?>> onProcessingBus;
    private Bus<Class<?>> onEndBus;

    private void createAllEventBus() {
        // Each bus is named after name() plus its phase, e.g. CollectorEventBus gives
        // CollectorEventBusOnStart, and notifies through the DataRouterExecutor plugin.
        onStartBus = ReadWriteBus.<Class<?>>builder()
            .name(name() + "OnStart")
            .notifierExecutor(PluginAccess.loadPlugin(DataRouterExecutor.class))
            .build();

        onProcessingBus = ReadWriteBus.<Class<?>>builder()
            .name(name() + "OnProcessing")
            .notifierExecutor(PluginAccess.loadPlugin(DataRouterExecutor.class))
            .build();

        onEndBus = ReadWriteBus.<Class<?>>builder()
            .name(name() + "OnEnd")
            .notifierExecutor(PluginAccess.loadPlugin(DataRouterExecutor.class))
            .build();
    }

    // Wraps the event class: a fresh instance handles each call, with logging around it.
    private LifecycleEvent eventHandler(Class<? extends LifecycleEvent> eventClass) {
        // The wrapper is what gets subscribed; the event class is instantiated again in every
        // onEvent and onError, so no instance state carries from one call to the next.
        return new LifecycleEvent() {
            @Override
            public void onEvent(DataRouterContext context) {
                // A null from newInstance throws NullPointerException here, before any log line is
                // written.
                LifecycleEvent handler = Objects.requireNonNull(ClassUtils.newInstance(eventClass));
                String tag = handler.getClass().getSimpleName();
                // Logs are tagged DataRouter_ plus the handler's simple name and prefixed with the
                // request type's simple name; if handler.onEvent throws, the end line is not
                // logged.
                String functionName = context.dataRouterType().getSimpleName();

                PluginAccess.loadPlugin(Logger.class)
                    .i("DataRouter_" + tag, ObjectUtils.format("[%s] start lifecycle event", functionName));
                handler.onEvent(context);
                PluginAccess.loadPlugin(Logger.class)
                    .i("DataRouter_" + tag, ObjectUtils.format("[%s] end lifecycle event", functionName));
            }

            @Override
            public void onError(Exception e, DataRouterContext context) {
                LifecycleEvent handler = Objects.requireNonNull(ClassUtils.newInstance(eventClass));
                String tag = handler.getClass().getSimpleName();
                String functionName = context.dataRouterType().getSimpleName();

                // The message is logged first, then the exception goes to a fresh handler
                // instance, not the one whose onEvent ran.
                PluginAccess.loadPlugin(Logger.class)
                    .e("DataRouter_" + tag, ObjectUtils.format("[%s] lifecycle event fail: %s", functionName, e.getMessage()));
                handler.onError(e, context);
            }

            @Override
            public MetaMatcher<DataRouterMeta, ?> matcher() {
                // Matching and the varargs forms delegate to LifecycleEventDefaults with the
                // wrapper itself, not the wrapped class, as the event.
                return LifecycleEventDefaults.matcher(this);
            }
            @Override
            public List<MetaMatcher<DataRouterMeta, ?>> matchers() {
                return LifecycleEventDefaults.matchers(this);
            }

            @Override
            public void onEvent(Object... args) {
                LifecycleEventDefaults.onEvent(this, args);
            }
            @Override
            public void onError(Exception e, Object... args) {
                LifecycleEventDefaults.onError(this, e, args);
            }
        };
    }

    private void registerAllEventHandler() {
        // A matcher that rejects an entry skips it entirely, including the annotation-based
        // subscriptions further down.
        for (DataRouterMeta meta : all()) {
            LifecycleMeta lifecycleMeta = null;
            MetaMatcher<DataRouterMeta, LifecycleMeta> matcher = lifecycleMatcher();

            if (matcher != null) {
                if (!matcher.test(meta)) {
                    continue;
                }

                lifecycleMeta = matcher.get(meta);
            }

            // The request type is the subscription key, the same key the post methods derive from
            // context.dataRouterType().
            Class<?> type = meta.getClassMeta().getType().clazz();
            if (lifecycleMeta != null) {
                for (Clazz onStart : lifecycleMeta.getOnStart()) {
                    Class<? extends LifecycleEvent> eventClass = Objects.requireNonNull(onStart.clazz());
                    // Subscriptions are identified by the event class's canonical name; the three
                    // loops differ only in which bus they fill.
                    String reqId = eventClass.getCanonicalName();
                    onStartBus.subscribe(type, reqId, eventHandler(eventClass));
                }

                for (Clazz onProcessing : lifecycleMeta.getOnProcessing()) {
                    Class<? extends LifecycleEvent> eventClass = Objects.requireNonNull(onProcessing.clazz());
                    String reqId = eventClass.getCanonicalName();
                    onProcessingBus.subscribe(type, reqId, eventHandler(eventClass));
                }

                for (Clazz onEnd : lifecycleMeta.getOnEnd()) {
                    Class<? extends LifecycleEvent> eventClass = Objects.requireNonNull(onEnd.clazz());
                    String reqId = eventClass.getCanonicalName();
                    onEndBus.subscribe(type, reqId, eventHandler(eventClass));
                }
            }

            // Runs even when lifecycleMeta is null, so an entry with no declared events can still
            // receive shared annotated events.
            subscribe(meta, onStartBus, onStartAnnotation());
            subscribe(meta, onEndBus, onEndAnnotation());
            // startOn and endOn add the generic LifecycleOnStart and LifecycleOnEnd events on top
            // of this bus's own start and end annotations.
            if (startOn(meta)) {
                subscribe(meta, onStartBus, LifecycleOnStart.class);
            }

            if (endOn(meta)) {
                subscribe(meta, onEndBus, LifecycleOnEnd.class);
            }
        }
    }

    private void removeAllEventHandler() {
        // Clears subscriptions only; the buses remain, so a later onStart or onResume can
        // subscribe again.
        onStartBus.unsubscribeAll();
        onProcessingBus.unsubscribeAll();
        onEndBus.unsubscribeAll();
    }

    @Override
    public String name() {
        // Simple class name, which also prefixes the three bus names.
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(Object context, Object... args) {
        createAllEventBus();
    }

    @Override
    public void onPause(Object context, Object... args) {
        // Drops every handler; posts made while paused reach no subscribers until onResume
        // re-registers them.
        removeAllEventHandler();
    }

    @Override
    public void onResume(Object context, Object... args) {
        // Rebuilds subscriptions from the current metadata after onPause cleared them.
        registerAllEventHandler();
    }

    @Override
    public void onStart(Object context, Object... args) {
        registerAllEventHandler();
    }

    @Override
    public void onStop(Object context, Object... args) {
        removeAllEventHandler();
    }

    @Override
    public void postEndEvent(DataRouterContext context) {
        // Reaches only handlers subscribed under the context's dataRouterType; notification runs
        // on the bus's DataRouterExecutor.
        onEndBus.post(context.dataRouterType(), context);
    }

    @Override
    public void postProcessingEvent(DataRouterContext context) {
        onProcessingBus.post(context.dataRouterType(), context);
    }

    @Override
    public void postStartEvent(DataRouterContext context) {
        onStartBus.post(context.dataRouterType(), context);
    }

    @Override
    public void print(DataRouterMeta meta) {
        // Prints each bus's subscriptions for the entry's request type, in start, processing, end
        // order.
        Class<?> type = meta.getClassMeta().getType().clazz();
        onStartBus.print(type);
        onProcessingBus.print(type);
        onEndBus.print(type);
    }

    /**
     * Subscribes each LifecycleManager event carrying the annotation whose matchers all accept
     * metaData, keyed by the entry's type and the event class's canonical name. Unlike listed
     * events, the shared instance itself is subscribed, not a per-call wrapper. LifecycleManager
     * must have loaded its events first.
     */
    protected void subscribe(
        DataRouterMeta metaData,
        Bus<Class<?>> bus,
        Class<? extends Annotation> annotation) {
        Class<?> type = metaData.getClassMeta().getType().clazz();
        Streams.forEach(
            Streams.filter(
                LifecycleManager.getInstance().findEvents(annotation),
                event -> Streams.allMatch(event.matchers(), matcher -> matcher.test(metaData))),
            event -> bus.subscribe(type, event.getClass().getCanonicalName(), event));
    }

    @Override
    public List<DataRouterMeta> all() {
        return MetaProcessorDefaults.all(this);
    }
    @Override
    public DataRouterMeta filter(Class<?> requestType, MetaMatcher<DataRouterMeta, ?>... matchers) {
        return MetaProcessorDefaults.filter(this, requestType, matchers);
    }
    @Override
    public List<DataRouterMeta> filter(MetaMatcher<DataRouterMeta, ?>... matchers) {
        return MetaProcessorDefaults.filter(this, matchers);
    }
    @Override
    public <T> List<T> filterAndMap(MetaMatcher<DataRouterMeta, T> matcher) {
        return MetaProcessorDefaults.filterAndMap(this, matcher);
    }
    @Override
    public DataRouterMeta find(Class<?> requestType) {
        return MetaProcessorDefaults.find(this, requestType);
    }
    @Override
    public void onDestroy(Object context, Object... args) {
    }

    @Override
    public int priority() {
        return DataRouterComponentDefaults.priority(this);
    }

    @Override
    @NonNull
    public LifecycleEventBus provide(@Nullable LifecycleEventBus defaultValue) {
        // Provides this instance whatever default is passed.
        return this;
    }

    @Override
    public ComponentType type() {
        return DataRouterComponentDefaults.type(this);
    }
}
