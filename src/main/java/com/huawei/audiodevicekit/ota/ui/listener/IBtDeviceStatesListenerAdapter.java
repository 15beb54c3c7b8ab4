/*
 * Implements each IBtDeviceStatesListener callback as one debug log of the reported status, so
 * subclasses can override only the state changes they handle.
 */
package com.huawei.audiodevicekit.ota.ui.listener;

import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiodevicekit.utils.LogUtils;

public class IBtDeviceStatesListenerAdapter implements IBtDeviceStatesListener {
    private final static String TAG = "IBtDeviceStatesListenerAdapter";

    @Override
    public void onBondStateChanged(String macAddress, int status) {
        // Only the status is logged; macAddress is left out of the message, which is labelled
        // onDeviceBondChanged.
        LogUtils.d(TAG, "onDeviceBondChanged state = " + status);
    }

    @Override
    public void onDeviceA2DPChanged(int status) {
        LogUtils.d(TAG, "onDeviceA2DPChanged state = " + status);
    }

    @Override
    public void onDeviceACLChanged(int status) {
        LogUtils.d(TAG, "onDeviceACLChanged state = " + status);
    }

    @Override
    public void onDeviceDataChannelChanged(int status) {
        LogUtils.d(TAG, "onDeviceDataChannelChanged state = " + status);
    }

    @Override
    public void onDeviceHFPChanged(int status) {
        LogUtils.d(TAG, "onDeviceHFPChanged state = " + status);
    }
}
