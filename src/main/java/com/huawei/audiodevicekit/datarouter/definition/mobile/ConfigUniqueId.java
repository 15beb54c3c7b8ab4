package com.huawei.audiodevicekit.datarouter.definition.mobile;

/**
 * Config: the phone's unique id (String), set by hand.
 */
public interface ConfigUniqueId {
}
