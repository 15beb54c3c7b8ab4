/*
 * Default event body: a new empty array on every call.
 */
package com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine;

public final class MbbMachineEventDefaults {
    public static Object[] $default$body(MbbMachineEvent $this) {
        return new Object[0];
    }
}
