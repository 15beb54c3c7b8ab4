package com.huawei.audiodevicekit.datarouter.base.condition;

/**
 * Condition
 *
 */
public interface Condition {
}
