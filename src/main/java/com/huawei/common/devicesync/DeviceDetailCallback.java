/*
 * Handles the detail response for one cloud device while a list request runs. It builds a
 * DeviceInfo from the detail data and the cloud entry's name, then adds it to the list shared with
 * the other detail callbacks of the same request. It then reports that list through the caller's
 * callback held by the DeviceListCallback.
 */
package com.huawei.common.devicesync;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.net.model.DeviceData;
import com.huawei.audiodevicekit.net.model.DeviceInfoFromCloud;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;

import java.util.List;

class DeviceDetailCallback implements CommonCallback<DeviceData> {
    final DeviceInfoFromCloud cloudInfo;
    /**
     * The same list instance is given to every detail callback of one request, so each one sees
     * the entries added before it.
     */
    final List devices;
    final DeviceListCallback deviceListCallback;

    DeviceDetailCallback(DeviceListCallback listCallback, DeviceInfoFromCloud cloudDeviceInfo, List list) {
        this.deviceListCallback = listCallback;
        this.cloudInfo = cloudDeviceInfo;
        this.devices = list;
    }

    /**
     * A failed detail lookup is passed to the caller, and that device is missing from the list.
     */
    @Override
    public void onFail(String errMessage) {
        this.deviceListCallback.callback.onFail(errMessage);
    }

    @Override
    public void onSuccess(DeviceData data) {
        DeviceInfo deviceInfo = new DeviceInfo();
        // MAC, product id, serial number and model all come from getDevInfo(), while the device id
        // comes from data itself.
        deviceInfo.setDeviceBtMac(data.getDevInfo().getMac());
        deviceInfo.setDeviceProductId(data.getDevInfo().getProdId());
        deviceInfo.setDeviceSn(data.getDevInfo().getSn());
        deviceInfo.setDeviceModel(data.getDevInfo().getModel());
        deviceInfo.setDeviceId(data.getDevId());
        // The name is taken from the cloud list entry, not from the detail response.
        deviceInfo.setDeviceName(this.cloudInfo.getDevName());
        // Stamped with the local time when this response arrives.
        deviceInfo.setUpdateTime(System.currentTimeMillis());
        this.devices.add(deviceInfo);
        // Passes the same list object every time, so a caller that keeps it will also see entries
        // added later.
        this.deviceListCallback.callback.onSuccess(this.devices);
    }
}
