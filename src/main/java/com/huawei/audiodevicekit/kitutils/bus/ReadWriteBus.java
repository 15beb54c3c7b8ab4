/*
 * Keeps subscribers in a map from event type to a tag-keyed map of handlers, and delivers events
 * to them asynchronously. Subscribing, unsubscribing and posting are synchronized on the bus, but
 * each delivery is submitted to the builder's executor, so handlers run on its threads. onEvent
 * picks the call shape from the handler's interface, and any failure while handling is logged and
 * routed to that handler's onError. Instances are created only through Builder.
 */
package com.huawei.audiodevicekit.kitutils.bus;

import static com.huawei.audiodevicekit.kitutils.plugin.PluginAccess.loadPlugin;
import static com.huawei.audiodevicekit.kitutils.utils.ClassUtils.resolveSimpleName;
import static com.huawei.audiodevicekit.kitutils.utils.ObjectUtils.checkInMap;
import static com.huawei.audiodevicekit.kitutils.utils.ObjectUtils.format;
import static com.huawei.audiodevicekit.kitutils.utils.ObjectUtils.getInArray;
import static com.huawei.audiodevicekit.kitutils.utils.StringUtils.isEmpty;
import static com.huawei.audiodevicekit.kitutils.utils.StringUtils.pad;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.tag.TagConflictHandler;
import com.huawei.audiodevicekit.kitutils.tag.TagRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

/**
 * event bus implement
 *
 */

public final class ReadWriteBus<T> implements Bus<T> {

    private static final String TAG = "DataRouter_ReadWriteBus";

    /**
     * Type to (tag to handler), with one handler per tag within a type; registering a tag that is
     * already present goes through TagRegistry and tagConflictHandler.
     */
    private final Map<T, Map<String, EventHandler>> busMap = new HashMap<>();

    private String name = "DEFAULT_BUS_NAME";

    /**
     * Must be set through Builder before anything is posted to a subscribed type, because every
     * delivery submits to it.
     */
    private ExecutorService notifierExecutor;

    private TagConflictHandler tagConflictHandler;

    private ReadWriteBus() {
    }

    /**
     * create a builder of {@code ReadWriteBus}
     *
     * @return a builder of {@code ReadWriteBus}
     */
    public static Builder builder() {
        return new Builder();
    }

    private String generateTag(String tag) {
        // Null or empty tags map to one shared default tag, so untagged subscribers of a type
        // share a slot, and unsubscribe(type, null) removes that entry.
        return isEmpty(tag) ? "DEFAULT_BUS_TAG" : tag;
    }

    private void onError(EventHandler eventHandler, Exception e, Object... args) {
        eventHandler.onError(e, args);
    }

    /**
     * Event receives args[0], BiEvent receives args[0] and args[1], and ArgsEvent receives the
     * whole array. Any other handler type throws; that exception, like one thrown by the handler
     * itself, is logged and passed to the handler's onError with the original args.
     */
    private void onEvent(EventHandler eventHandler, Object... args) {
        try {
            if (eventHandler instanceof Event) {
                ((Event) eventHandler).onEvent(getInArray(args, 0));
            }
            else if (eventHandler instanceof BiEvent) {
                ((BiEvent) eventHandler).onEvent(getInArray(args, 0), getInArray(args, 1));
            }
            else if (eventHandler instanceof ArgsEvent) {
                ((ArgsEvent) eventHandler).onEvent(args);
            }
            else {
                throw new UnsupportedOperationException(format("event type %s is not implemented",
                        eventHandler.getClass().getSimpleName()));
            }
        }
        catch (Exception e) {
            loadPlugin(Logger.class).e(TAG, format("[%s]handle event failed: %s", name(), e.getMessage()));
            eventHandler.onError(e, args);
        }
    }

    @Override
    public synchronized void broadcast(Object... args) {
        // Delivers to every handler of every type, and all the tasks share the same args array.
        Streams.forEach(busMap, v -> Streams.forEach(v, e -> notifierExecutor.submit(() -> onEvent(e, args))));
    }

    @Override
    public synchronized void broadcastException(Exception e, Object... args) {
        Streams.forEach(busMap, v -> Streams.forEach(v, eventHandler ->
                notifierExecutor.submit(() -> onError(eventHandler, e, args))));
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public synchronized void post(T type, Object... args) {
        if (!busMap.containsKey(type)) {
            return;
        }
        // A type with no subscribers is ignored silently; handlers are queued in map iteration
        // order, but the order they run in depends on the executor.
        Streams.forEach(busMap.get(type), (k, v) -> notifierExecutor.submit(() -> onEvent(v, args)));
    }

    @Override
    public synchronized void postException(T type, Exception e, Object... args) {
        if (!busMap.containsKey(type)) {
            return;
        }

        Streams.forEach(busMap.get(type), (k, eventHandler) ->
                notifierExecutor.submit(() -> onError(eventHandler, e, args)));
    }

    @Override
    public synchronized void print(T type) {
        String eventTypeName = type instanceof Class
                ? ((Class<?>) type).getSimpleName()
                : Objects.toString(type);
        // Padded to 40 characters so the logged columns line up; tags starting with "com." are
        // shortened through resolveSimpleName.
        eventTypeName = pad(eventTypeName, 40);
        if (!busMap.containsKey(type)) {
            return;
        }
        String finalEventTypeName = eventTypeName;
        Streams.forEach(busMap.get(type), (tag, handler) -> {
            if (isEmpty(tag)) {
                return;
            }
            String tagString = tag.startsWith("com.") ? resolveSimpleName(tag) : tag;
            loadPlugin(Logger.class).i(TAG, format("[%s][%s][%s]", finalEventTypeName, name(), tagString));
        });
    }

    @Override
    public ReadBus<T> readOnly() {
        return new ReadBus<>(this);
    }

    @Override
    public synchronized void subscribe(T type, String tag, @NonNull EventHandler eventHandler) {
        final Map<String, EventHandler> eventHandlerMap = checkInMap(busMap, type, HashMap::new);
        String eventTag = generateTag(tag);
        TagRegistry.registerForClass(tagConflictHandler, ReadWriteBus.class, eventHandlerMap, eventTag, eventHandler);
    }

    @Override
    public synchronized void unsubscribe(T type, String tag) {
        if (!busMap.containsKey(type)) {
            return;
        }
        String tagName = generateTag(tag);
        // The inner map stays in busMap even when it becomes empty, so the type still counts as
        // present.
        busMap.get(type).remove(tagName);
    }

    @Override
    public synchronized void unsubscribeAll() {
        busMap.clear();
    }

    /**
     * the builder of {@code ReadWriteBus}
     */
    public static class Builder {

        /**
         * Each Builder wraps a single bus and its setters write straight into it, so calling
         * build() twice returns the same instance.
         */
        private final ReadWriteBus<?> bus = new ReadWriteBus<>();

        public Builder name(String name) {
            this.bus.name = name;
            return this;
        }

        public Builder notifierExecutor(ExecutorService notifierExecutor) {
            this.bus.notifierExecutor = notifierExecutor;
            return this;
        }

        public <T> ReadWriteBus<T> build() {
            // The conflict handler is loaded from the plugin registry at build time; the unchecked
            // cast lets the caller's target type fix T.
            bus.tagConflictHandler = loadPlugin(TagConflictHandler.class);
            return (ReadWriteBus<T>) bus;
        }
    }
}
