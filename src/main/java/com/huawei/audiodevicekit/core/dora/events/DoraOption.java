package com.huawei.audiodevicekit.core.dora.events;

/**
 * DoraOption
 */
public interface DoraOption {
}
