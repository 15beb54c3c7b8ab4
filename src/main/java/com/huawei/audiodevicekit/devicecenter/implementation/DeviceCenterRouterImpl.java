/*
 * Exposes device-center operations as an ARouter service at the route path above, forwarding each
 * call to the DeviceListManager singleton. The query methods return nothing: they register the
 * given listener under the device key, and results arrive later through that callback.
 * reloadDevices and startScan both call loadDevices. init only logs, so no setup is done here
 * before the other calls.
 */
package com.huawei.audiodevicekit.devicecenter.implementation;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.core.devicecenter.DeviceCenterService;
import com.huawei.audiodevicekit.core.devicecenter.callbacks.BatteryCallback;
import com.huawei.audiodevicekit.core.devicecenter.callbacks.DataCallback;
import com.huawei.audiodevicekit.core.devicecenter.callbacks.VersionCallback;
import com.huawei.audiodevicekit.devicecenter.devicemanager.DeviceListManager;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 设备接入中心设备管理服务外露
 *
 */

@Route(path = "/devicecenter/service/DeviceCenterRouterApi")
public class DeviceCenterRouterImpl implements DeviceCenterService {
    @Override
    public void refreshDevices() {
        DeviceListManager.getInstance().refreshAllDevices();
    }

    @Override
    public void queryBatteryInfo(String deviceKey, BatteryCallback listener) {
        // The battery listener is stored under deviceKey, and battery data reaches the caller only
        // through it.
        DeviceListManager.getInstance().registerBatteryListener(deviceKey, listener);
    }

    @Override
    public void queryDeviceState(String deviceKey, DataCallback listener) {
        DeviceListManager.getInstance().registerListener(deviceKey, listener);
    }

    @Override
    public void requestStatus(String deviceKey, DataCallback listener) {
        // Unlike queryDeviceState, this goes through the manager's addDeviceListener rather than
        // registerListener.
        DeviceListManager.getInstance().addDeviceListener(deviceKey, listener);
    }

    @Override
    public void reloadDevices() {
        DeviceListManager.getInstance().loadDevices();
    }

    @Override
    public void queryFirmwareVersion(String deviceKey, VersionCallback listener) {
        // The firmware version query registers a saved-device listener, so the version arrives
        // through that listener.
        DeviceListManager.getInstance().registerSavedDeviceListener(deviceKey, listener);
    }

    @Override
    public void removeDevice(String deviceKey) {
        DeviceListManager.getInstance().removeDevice(deviceKey);
    }

    @Override
    public void init(Context context) {
        LogUtils.d("DeviceCenterManager", "DeviceCenterManager init");
    }

    @Override
    public void release() {
        // Teardown is left entirely to the manager's release.
        DeviceListManager.getInstance().release();
    }

    @Override
    public void startScan() {
        DeviceListManager.getInstance().loadDevices();
    }
}
