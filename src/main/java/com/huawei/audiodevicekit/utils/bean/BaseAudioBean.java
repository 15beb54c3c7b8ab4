package com.huawei.audiodevicekit.utils.bean;

/**
 * Base of the beans handed between the app's pages as the "audio_param" of a device, e.g. the
 * stored DeviceMessage.
 */
public class BaseAudioBean {
}
