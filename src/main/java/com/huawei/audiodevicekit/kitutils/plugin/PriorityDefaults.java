/*
 * Supplies a fixed priority of 0 for any Priority, ignoring the argument.
 */
package com.huawei.audiodevicekit.kitutils.plugin;

public final class PriorityDefaults {

    public static int priority(Priority ignored) {
        return 0;
    }

    public static int $default$priority(Priority priority) {
        return priority(priority);
    }
}
