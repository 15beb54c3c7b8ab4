package com.huawei.audiodevicekit.datarouter.base.collector.manual;

import com.huawei.audiodevicekit.datarouter.base.api.ConfigSetter;

/**
 * The ConfigSetter of a type whose config set by hand.
 */
public interface ManualConfigSetter<T> extends ConfigSetter<T> {
}
