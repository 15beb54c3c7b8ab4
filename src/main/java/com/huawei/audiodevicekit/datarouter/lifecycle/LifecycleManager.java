/*
 * Loads every LifecycleEvent provider through ServiceLoader, indexes the instances by class and by
 * their DataRouterEvent-marked annotations, and drives the collector and manager lifecycle buses.
 * Each lifecycle callback goes to the collector bus and then the manager bus. onCreate loads the
 * events first, so the subscriptions the buses make in onStart can find annotated events through
 * findEvents. After both buses subscribe in onStart, their subscriptions are printed for every
 * metadata entry.
 */
package com.huawei.audiodevicekit.datarouter.lifecycle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.DataRouterComponent;
import com.huawei.audiodevicekit.datarouter.base.DataRouterComponentDefaults;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessor;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessorDefaults;
import com.huawei.audiodevicekit.datarouter.base.annotations.DataRouterEvent;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEvent;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEventBuses;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

public class LifecycleManager implements
    Plugin<DataRouterComponent>, DataRouterComponent, MetaProcessor {

    /**
     * One instance per event class; a later provider of the same class replaces the earlier one.
     */
    private final Map<Class<?>, LifecycleEvent> lifecycleEventMap = new HashMap<>();
    /**
     * Maps an annotation type to the events carrying it; an event with two qualifying annotations
     * is listed under both.
     */
    private final Map<Class<? extends Annotation>, List<LifecycleEvent>> annotatedLifecycleEventMap = new HashMap<>();

    /**
     * The shared instance obtained from PluginLoader under DataRouterComponent; AbstractEventBus
     * reads annotated events through it.
     */
    public static LifecycleManager getInstance() {
        return PluginLoader.load(DataRouterComponent.class, LifecycleManager.class);
    }

    private void loadAllAnnotatedLifecycleEvents() {
        // Uses this class's loader to find providers; iterating instantiates each one, and a
        // broken provider entry throws ServiceConfigurationError.
        ServiceLoader<LifecycleEvent> eventLoader = ServiceLoader.load(LifecycleEvent.class, LifecycleManager.class.getClassLoader());
        for (LifecycleEvent event : eventLoader) {
            Class<?> eventClass = event.getClass();
            lifecycleEventMap.put(eventClass, event);

            Annotation[] annotations = eventClass.getAnnotations();
            for (Annotation annotation : annotations) {
                Class<? extends Annotation> annotationType = annotation.annotationType();
                // Only annotations whose own type carries DataRouterEvent are indexed; other
                // annotations on the event class are ignored.
                if (annotationType.isAnnotationPresent(DataRouterEvent.class)) {
                    // checkInMap is given ArrayList::new to supply the list for this annotation
                    // type, and the event is appended to the list it returns.
                    List<LifecycleEvent> events = ObjectUtils.checkInMap(
                        annotatedLifecycleEventMap,
                        annotationType,
                        ArrayList::new);
                    events.add(event);
                }
            }
        }
    }

    private void printAll() {
        for (DataRouterMeta metaData : all()) {
            // For each entry, the collector bus prints before the manager bus.
            LifecycleEventBuses.getCollectorEventBus().print(metaData);
            LifecycleEventBuses.getManagerEventBus().print(metaData);
        }
    }

    public LifecycleEvent findEvent(Class<? extends LifecycleEvent> eventType) {
        // Null when no provider of exactly that class was loaded, since lookup is by exact Class
        // key and subclasses are not matched.
        return lifecycleEventMap.get(eventType);
    }

    public List<LifecycleEvent> findEvents(Class<? extends Annotation> eventAnnotation) {
        // Null, not an empty list, when no loaded event carries the annotation.
        return annotatedLifecycleEventMap.get(eventAnnotation);
    }

    @Override
    public void onCreate(Object context, Object... args) {
        // Events are indexed before the buses are created, ahead of the onStart subscriptions that
        // read them.
        loadAllAnnotatedLifecycleEvents();
        LifecycleEventBuses.getCollectorEventBus().onCreate(context, args);
        LifecycleEventBuses.getManagerEventBus().onCreate(context, args);
    }

    @Override
    public void onDestroy(Object context, Object... args) {
        LifecycleEventBuses.getCollectorEventBus().onDestroy(context, args);
        LifecycleEventBuses.getManagerEventBus().onDestroy(context, args);
    }

    @Override
    public void onPause(Object context, Object... args) {
        LifecycleEventBuses.getCollectorEventBus().onPause(context, args);
        LifecycleEventBuses.getManagerEventBus().onPause(context, args);
    }

    @Override
    public void onResume(Object context, Object... args) {
        LifecycleEventBuses.getCollectorEventBus().onResume(context, args);
        LifecycleEventBuses.getManagerEventBus().onResume(context, args);
    }

    @Override
    public void onStart(Object context, Object... args) {
        LifecycleEventBuses.getCollectorEventBus().onStart(context, args);
        LifecycleEventBuses.getManagerEventBus().onStart(context, args);
        // Printing after both buses have subscribed shows the full handler set for each entry.
        printAll();
    }

    @Override
    public void onStop(Object context, Object... args) {
        LifecycleEventBuses.getCollectorEventBus().onStop(context, args);
        LifecycleEventBuses.getManagerEventBus().onStop(context, args);
    }

    @Override
    public ComponentType type() {
        // Reports itself as a FRAMEWORK component rather than taking the default type.
        return ComponentType.FRAMEWORK;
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
    public String name() {
        return DataRouterComponentDefaults.name(this);
    }
    @Override
    public int priority() {
        return DataRouterComponentDefaults.priority(this);
    }
    @Override
    @NonNull
    public DataRouterComponent provide(@Nullable DataRouterComponent defaultValue) {
        // Provides this instance regardless of the default.
        return this;
    }
}
