package com.huawei.audiodevicekit.datarouter.definition.mobile;

/**
 * Config: the phone's network state (NetworkInfo), set by hand.
 */
public interface ConfigNetworkInfo {
}
