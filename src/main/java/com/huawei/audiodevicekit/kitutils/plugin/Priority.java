package com.huawei.audiodevicekit.kitutils.plugin;

/**
 * ordering of plugins: lower values come first
 */
public interface Priority {
    default int priority() {
        return PriorityDefaults.priority(this);
    }
}
