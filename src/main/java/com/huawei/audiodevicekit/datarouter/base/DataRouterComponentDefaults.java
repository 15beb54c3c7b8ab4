/*
 * Static helpers holding the default behaviour of DataRouterComponent, each taking the component
 * as an explicit argument. name, type and priority, and their default-prefixed aliases, all
 * delegate to the $default$ methods, so each default is defined in one place.
 */
package com.huawei.audiodevicekit.datarouter.base;

/**
 * Bodies of the default methods of {@link DataRouterComponent}: a component is named by its simple
 * class name, is a CUSTOM component, runs at the priority of its type, and ignores the lifecycle
 * callbacks it does not override.
 */
public final class DataRouterComponentDefaults {
    private DataRouterComponentDefaults() {
    }

    public static String $default$name(DataRouterComponent component) {
        // For an anonymous class, getSimpleName returns an empty string.
        return component.getClass().getSimpleName();
    }

    public static DataRouterComponent.ComponentType $default$type(DataRouterComponent component) {
        return DataRouterComponent.ComponentType.CUSTOM;
    }

    public static int $default$priority(DataRouterComponent component) {
        // Calls component.type(), which a component may override, so changing the type also
        // changes this default priority; the value comes from the type's priority field.
        return component.type().priority;
    }

    /**
     * source and arguments are not read here, so any values, including null, are accepted.
     */
    public static void $default$onCreate(DataRouterComponent component, Object source, Object... arguments) {
    }

    public static void $default$onDestroy(DataRouterComponent component, Object source, Object... arguments) {
    }

    public static void $default$onPause(DataRouterComponent component, Object source, Object... arguments) {
    }

    public static void $default$onResume(DataRouterComponent component, Object source, Object... arguments) {
    }

    public static void $default$onStart(DataRouterComponent component, Object source, Object... arguments) {
    }

    public static void $default$onStop(DataRouterComponent component, Object source, Object... arguments) {
    }

    public static String name(DataRouterComponent component) {
        return $default$name(component);
    }

    public static DataRouterComponent.ComponentType type(DataRouterComponent component) {
        return $default$type(component);
    }

    public static int priority(DataRouterComponent component) {
        return $default$priority(component);
    }

    public static String defaultName(DataRouterComponent component) {
        return $default$name(component);
    }

    public static DataRouterComponent.ComponentType defaultType(DataRouterComponent component) {
        return $default$type(component);
    }

    public static int defaultPriority(DataRouterComponent component) {
        return $default$priority(component);
    }
}
