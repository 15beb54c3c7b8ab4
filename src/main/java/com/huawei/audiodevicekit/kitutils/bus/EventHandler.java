package com.huawei.audiodevicekit.kitutils.bus;

/**
 * a subscriber of a {@link Bus}
 */
public interface EventHandler {
    /**
     * called with the exception posted for the subscribed type, or thrown while handling an event
     */
    default void onError(Exception e, Object... args) {
        EventHandlerDefaults.onError(this, e, args);
    }
}
