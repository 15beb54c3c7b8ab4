package com.huawei.audiodevicekit.kitutils.bus;

/**
 * subscriber that receives all posted arguments
 */
public interface ArgsEvent extends EventHandler {
    void onEvent(Object... args);
}
