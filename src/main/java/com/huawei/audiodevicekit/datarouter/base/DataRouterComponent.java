package com.huawei.audiodevicekit.datarouter.base;

import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;
import com.huawei.audiodevicekit.kitutils.plugin.Priority;

/**
 * Defines most common lifecycle callback of application, including
 * {@link #onCreate(Object, Object[]) onCreate}, {@link #onResume(Object, Object[]) onResume},
 * {@link #onPause(Object, Object[]) onPause}, {@link #onStop(Object, Object[]) onStop} ,
 * {@link #onStart(Object, Object[]) onStart} and  {@link #onDestroy(Object, Object[]) onDestroy}.
 * <p>
 * {@link DataRouterManager} aggregates all the processor of this interface, and order to execute them.
 * If some implementations are dependent, they must be specified through the priority method {@link #priority()}.
 *
 */
@Pluggable
public interface DataRouterComponent extends Priority {

    /**
     * Component type.
     */
    enum ComponentType {
        /**
         * internal lifecycle callback of framework.
         */
        FRAMEWORK(-1000),

        /**
         * lifecycle callback defined by application.
         */
        CUSTOM(0);

        /**
         * execution priority.
         */
        final int priority;

        /**
         * Each constant fixes its number when declared: FRAMEWORK is -1000 and CUSTOM is 0. Any
         * priority compared against these two types therefore has a gap of 1000 between them. This
         * field is separate from priority(), so a component's execution order comes from what
         * priority() returns.
         */
        ComponentType(int priority) {
            this.priority = priority;
        }
    }

    /**
     * Get the name of processor.
     *
     * @return the name
     */
    default String name() {
        return DataRouterComponentDefaults.$default$name(this);
    }

    /**
     * Callback on create.
     *
     * @param source    the source to created
     * @param arguments the arguments of created source if exits, otherwise empty array
     */
    default void onCreate(Object source, Object... arguments) {
        DataRouterComponentDefaults.$default$onCreate(this, source, arguments);
    }

    /**
     * Callback on destroy.
     *
     * @param source    the source to destroyed
     * @param arguments the arguments of destroyed if exits, otherwise empty array
     */
    default void onDestroy(Object source, Object... arguments) {
        DataRouterComponentDefaults.$default$onDestroy(this, source, arguments);
    }

    /**
     * Callback on pause.
     *
     * @param source    the source be paused
     * @param arguments the arguments of paused source if exits, otherwise empty array
     */
    default void onPause(Object source, Object... arguments) {
        DataRouterComponentDefaults.$default$onPause(this, source, arguments);
    }

    /**
     * Callback on resume.
     *
     * @param source    the source to be resumed
     * @param arguments the arguments of resumed source if exits, otherwise empty array
     */
    default void onResume(Object source, Object... arguments) {
        DataRouterComponentDefaults.$default$onResume(this, source, arguments);
    }

    /**
     * Callback on start.
     *
     * @param source    the source to start
     * @param arguments the arguments of started source if exits, otherwise empty array
     */
    default void onStart(Object source, Object... arguments) {
        DataRouterComponentDefaults.$default$onStart(this, source, arguments);
    }

    /**
     * Callback on stop.
     *
     * @param source    the source to stop
     * @param arguments the arguments of stooped source if exits, otherwise empty array
     */
    default void onStop(Object source, Object... arguments) {
        DataRouterComponentDefaults.$default$onStop(this, source, arguments);
    }

    /**
     * Get the type of component.
     *
     * @return the type
     */
    default ComponentType type() {
        return DataRouterComponentDefaults.$default$type(this);
    }

    /**
     * Get the priority of component execute.
     *
     * @return the priority
     */
    @Override
    default int priority() {
        return DataRouterComponentDefaults.$default$priority(this);
    }
}
