package com.huawei.audiodevicekit.kitutils.bus;

/**
 * use for write less code when implement {@code EventHandler} interface
 *
 */
public final class EventHandlerDefaults {

    /**
     * Does nothing, so errors routed here are dropped.
     */
    public static void onError(EventHandler eventHandler, Exception e, Object... args) {}
}
