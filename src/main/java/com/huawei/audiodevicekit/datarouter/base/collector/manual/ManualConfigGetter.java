package com.huawei.audiodevicekit.datarouter.base.collector.manual;

import com.huawei.audiodevicekit.datarouter.base.api.ConfigGetter;

/**
 * The ConfigGetter of a type whose config set by hand.
 */
public interface ManualConfigGetter<T> extends ConfigGetter<T> {
}
