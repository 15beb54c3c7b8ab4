/*
 * Immutable holder of a DeviceCenterRepository and a MAC, passed where a WearCapCallback is
 * expected; it declares no methods of its own.
 */
package com.huawei.audiodevicekit.devicecenter.connect;

import com.huawei.audiodevicekit.core.wearsetting.WearSettingService.WearCapCallback;

public final class DeviceSettingCallback implements WearCapCallback {

    public final DeviceCenterRepository presenter;

    public final String mac;

    public DeviceSettingCallback(DeviceCenterRepository presenter, String mac) {
        this.presenter = presenter;
        this.mac = mac;
    }
}
