/*
 * View callbacks for a device list screen: loading state, errors, the loaded main and secondary
 * lists of stored DeviceMessage rows with one recommend flag each, and per-MAC state changes and
 * removals.
 */
package com.huawei.audiodevicekit.devicecenter.connect;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;

import java.util.List;

/**
 * 设备列表的 View 接口
 */
public interface DeviceListView {
    void onLoadingChanged(boolean isLoading);

    void onErrorMessage(String msg);

    void onDevicesLoaded(@NonNull List<DeviceMessage> devices,
                         @NonNull List<DeviceMessage> secondaryDevices,
                         final boolean mainRecommend,
                         final boolean secondRecommend);

    void onDeviceStateChanged(final String btMac, final int connectionState);

    void onDeviceRemoved(final String btMac);
}
