package com.huawei.audiodevicekit.datarouter.base.collector.manual;

import com.huawei.audiodevicekit.datarouter.base.api.EventSender;

/**
 * The EventSender of a type whose events posted by hand.
 */
public interface ManualEventSender<T> extends EventSender<T> {
}
