package com.huawei.audiodevicekit.kitutils.bus;

/**
 * default implement of {@code VoidEvent}
 *
 */

public final class VoidEventDefaults {
    /**
     * Does nothing; the event is ignored.
     */
    public static void onEvent(VoidEvent eventHandler, Object event) {}
}
