package com.huawei.audiodevicekit.datarouter.base.manager.device;

/**
 * A headset as the data router keeps it: identity, model and versions.
 */
public interface DeviceInfo {
    String name();

    String alias();

    String mac();

    String sn();

    int deviceType();

    String productId();

    String modelId();

    String modelName();

    String subModelId();

    String emmc();

    String imei();

    String btVersion();

    String softwareVersion();

    String hardwareVersion();

    String openSourceVersion();

    String otaPackageName();
}
