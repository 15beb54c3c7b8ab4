/*
 * Supplies default behaviour for LifecycleEvent implementers: no single matcher, a matcher list
 * built from matcher(), error logging through the Logger plugin, and varargs onEvent and onError
 * that unwrap a DataRouterContext from the first argument and hand it to the typed overloads. The
 * static methods repeat the same bodies with the event passed explicitly, so a LifecycleEvent that
 * does not extend this interface can delegate to them. Each plain-named static just forwards to
 * its $default$ counterpart.
 */
package com.huawei.audiodevicekit.datarouter.base.lifecycle;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * LifecycleEventDefaults
 *
 */
public interface LifecycleEventDefaults extends LifecycleEvent {

    /**
     * matcher
     *
     * @return target
     */
    @Override
    default MetaMatcher matcher() {
        return null;
    }

    /**
     * matchers
     *
     * @return list
     */
    @Override
    default List<MetaMatcher<DataRouterMeta, ?>> matchers() {
        MetaMatcher matcher = matcher();
        // Wraps the single matcher in an immutable one-element list, or returns an empty list when
        // matcher() gives null, so callers can iterate without a null check.
        return matcher == null ? Collections.emptyList() : Collections.<MetaMatcher<DataRouterMeta, ?>>singletonList(matcher);
    }

    @Override
    default void onError(Exception e, DataRouterContext routerContext) {
        // The tag uses the runtime class, so an implementation named FooEvent logs under
        // DataRouter_FooEvent; the message names the simple name of the context's data type.
        String tag = "DataRouter_" + getClass().getSimpleName();
        PluginAccess.loadPlugin(Logger.class).e(tag, e,
            ObjectUtils.format("[%s] handle datarouter lifecycle event failed", routerContext.dataType().getSimpleName()));
    }

    /**
     * onEvent
     *
     * @param args args, the first one is the context
     */
    @Override
    default void onEvent(Object... args) {
        // args[0] must be a DataRouterContext: a missing or null first element throws
        // NullPointerException, and any other type throws ClassCastException.
        DataRouterContext<?, ?> context = (DataRouterContext<?, ?>) Objects.requireNonNull(ObjectUtils.getInArray(args, 0));
        onEvent(context);
    }

    /**
     * onError
     *
     * @param e    e
     * @param args args, the first one is the context
     */
    @Override
    default void onError(Exception e, Object... args) {
        DataRouterContext<?, ?> context = (DataRouterContext<?, ?>) Objects.requireNonNull(ObjectUtils.getInArray(args, 0));
        onError(e, context);
    }

    /**
     * Bodies of the default methods of {@link LifecycleEvent}, for implementers that call them.
     */
    static MetaMatcher<DataRouterMeta, ?> $default$matcher(LifecycleEvent event) {
        return null;
    }

    static List<MetaMatcher<DataRouterMeta, ?>> $default$matchers(LifecycleEvent event) {
        // Calls matcher() on the given event, so an override of matcher() is honoured here.
        MetaMatcher<DataRouterMeta, ?> matcher = event.matcher();
        return matcher == null ? Collections.emptyList() : Collections.<MetaMatcher<DataRouterMeta, ?>>singletonList(matcher);
    }

    static void $default$onError(LifecycleEvent event, Exception e, DataRouterContext routerContext) {
        String tag = "DataRouter_" + event.getClass().getSimpleName();
        PluginAccess.loadPlugin(Logger.class).e(tag, e,
            ObjectUtils.format("[%s] handle datarouter lifecycle event failed", routerContext.dataType().getSimpleName()));
    }

    static void $default$onEvent(LifecycleEvent event, Object... args) {
        // Dispatches to the event's own typed onEvent overload, with the same first-argument rules
        // as the instance default.
        event.onEvent((DataRouterContext<?, ?>) Objects.requireNonNull(ObjectUtils.getInArray(args, 0)));
    }

    static void $default$onError(LifecycleEvent event, Exception e, Object... args) {
        event.onError(e, (DataRouterContext<?, ?>) Objects.requireNonNull(ObjectUtils.getInArray(args, 0)));
    }

    static MetaMatcher<DataRouterMeta, ?> matcher(LifecycleEvent event) {
        return $default$matcher(event);
    }

    static List<MetaMatcher<DataRouterMeta, ?>> matchers(LifecycleEvent event) {
        return $default$matchers(event);
    }

    static void onEvent(LifecycleEvent event, Object... args) {
        $default$onEvent(event, args);
    }

    static void onError(LifecycleEvent event, Exception e, Object... args) {
        $default$onError(event, e, args);
    }
}
