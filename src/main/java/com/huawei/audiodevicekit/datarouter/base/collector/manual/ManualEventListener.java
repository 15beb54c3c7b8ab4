package com.huawei.audiodevicekit.datarouter.base.collector.manual;

import com.huawei.audiodevicekit.datarouter.base.api.EventListener;

/**
 * The EventListener of a type whose events posted by hand.
 */
public interface ManualEventListener<T> extends EventListener<T> {
}
