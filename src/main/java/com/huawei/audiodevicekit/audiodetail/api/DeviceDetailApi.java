/*
 * Lazily created singleton that routes device-detail requests to handlers set by other code, with
 * a fallback for each when its handler is absent: actions run directly, health-device deletion
 * completes at once through onDone, and state strings are dropped. The state callback is set
 * through setStateCallback, which DeviceDetailApiHelper calls.
 */
package com.huawei.audiodevicekit.audiodetail.api;

import com.huawei.audiodevicekit.core.pagerender.DeviceDetailService;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.devicesync.DefaultDeviceSynchronizer;
import com.huawei.common.devicesync.DeviceCloudManager;

public class DeviceDetailApi {
    /**
     * volatile lets the double-checked locking below publish a fully built instance to other
     * threads.
     */
    private static volatile DeviceDetailApi instance;
    private static DeviceDetailService.ActionRegistrar interceptor;
    private DeviceDetailService.ItemLoader healthDeleteCallback;
    private DeviceDetailService.StringCallback stateCallback;

    private DeviceCloudManager.IDeviceSynchronizer synchronizer = new DefaultDeviceSynchronizer();

    public static DeviceDetailApi getInstance() {
        // The outer check skips locking once the instance exists, and the inner one stops two
        // threads that both saw null from each constructing one.
        if (instance == null) {
            synchronized (DeviceDetailApi.class) {
                if (instance == null) {
                    instance = new DeviceDetailApi();
                }
            }
        }
        return instance;
    }

    public DeviceCloudManager.IDeviceSynchronizer getSynchronizer() {
        return synchronizer;
    }

    public void handleAction(DeviceDetailService.ActionCallback callback) {
        // With a registrar set, the callback is only handed over, and whether onAction runs is up
        // to the registrar.
        if (interceptor != null) {
            interceptor.register(callback);
        } else {
            callback.onAction();
        }
    }

    public void deleteHealthDevice(String address, DeviceDetailService.ResultCallback callback) {
        if (healthDeleteCallback != null) {
            LogUtils.d("DeviceDetailApi", "mOnGetHealthDeleteDevResultCallback.onHealthAppDeleteDevice");
            healthDeleteCallback.load(address, callback);
        } else {
            LogUtils.d("DeviceDetailApi", "onHealthDeleteDevResultCallback.onFail");
            callback.onDone();
        }
    }

    public void notifyDeviceState(String state) {
        // States sent while no callback is set are lost, not queued.
        if (stateCallback != null) {
            stateCallback.onResult(state);
        }
    }

    public void setStateCallback(DeviceDetailService.StringCallback callback) {
        this.stateCallback = callback;
    }
}
