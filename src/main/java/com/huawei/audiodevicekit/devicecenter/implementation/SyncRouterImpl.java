/*
 * Publishes an ARouter sync service whose two sync calls both go to device removal in
 * DeviceSyncHelper. syncDevice removes the device without a callback, while syncSettings passes
 * its listener on so it receives bond-state progress during unpairing.
 */
package com.huawei.audiodevicekit.devicecenter.implementation;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.core.devicecenter.SyncService;
import com.huawei.audiodevicekit.core.devicecenter.callbacks.ProgressCallback;
import com.huawei.audiodevicekit.devicecenter.helper.DeviceSyncHelper;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 设备实现层-同步服务外露
 *
 */
@Route(path = "/devicecenter/service/SyncRouterApi")
public class SyncRouterImpl implements SyncService {
    @Override
    public void syncDevice(String deviceMac) {
        // Removal runs on a background executor, so this call returns before the device is
        // unpaired.
        DeviceSyncHelper.removeDevice(deviceMac);
    }

    @Override
    public void syncSettings(String deviceMac, ProgressCallback listener) {
        DeviceSyncHelper.removeDeviceWithCallback(deviceMac, listener);
    }

    @Override
    public void init(Context context) {
        LogUtils.d("SyncRouterApi", "SyncRouterApi init");
    }
}
