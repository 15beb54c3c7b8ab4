package com.huawei.audiodevicekit.core.dora.events;

/**
 * DoraEvent
 */
public interface DoraEvent {
}
