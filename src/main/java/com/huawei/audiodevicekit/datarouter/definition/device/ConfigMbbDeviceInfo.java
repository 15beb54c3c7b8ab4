package com.huawei.audiodevicekit.datarouter.definition.device;

/**
 * Config: the device info a connected headset reports over MBB (DeviceInfo).
 */
public interface ConfigMbbDeviceInfo {
}
