package com.huawei.audiodevicekit.core.devicecenter;

import com.huawei.audiodevicekit.core.AudioService;
import com.huawei.audiodevicekit.core.devicecenter.callbacks.BatteryCallback;
import com.huawei.audiodevicekit.core.devicecenter.callbacks.DataCallback;
import com.huawei.audiodevicekit.core.devicecenter.callbacks.VersionCallback;

/**
 * DeviceCenterService
 */
public interface DeviceCenterService extends AudioService {
    /**
     * reload the stored devices and report them to the listeners
     */
    void reloadDevices();

    /**
     * query battery info
     *
     * @param address  address
     * @param callback BatteryCallback
     */
    void queryBatteryInfo(String address, BatteryCallback callback);

    /**
     * query device state
     *
     * @param address  address
     * @param callback callback
     */
    void queryDeviceState(String address, DataCallback callback);

    /**
     * query firmware version
     *
     * @param address  address
     * @param callback VersionCallback
     */
    void queryFirmwareVersion(String address, VersionCallback callback);

    /**
     * refresh devices
     */
    void refreshDevices();

    /**
     * release
     */
    void release();

    /**
     * remove Device
     *
     * @param address address
     */
    void removeDevice(String address);

    /**
     * request status
     *
     * @param address  address
     * @param callback callback
     */
    void requestStatus(String address, DataCallback callback);

    /**
     * startScan
     */
    void startScan();
}
