package com.huawei.audiodevicekit.kitutils.bus;

/**
 * subscriber that ignores what is posted
 */
public interface VoidEvent extends Event<Object> {
    @Override
    default void onEvent(Object event) {
        VoidEventDefaults.onEvent(this, event);
    }
}
