/*
 * Holds one process-wide IDeviceSynchronizer used to list, add and remove cloud devices. It starts
 * as a DefaultDeviceSynchronizer, and setDeviceSynchronizer replaces it for everyone who calls
 * getDeviceSynchronizer later.
 */
package com.huawei.common.devicesync;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;

import java.util.List;

public class DeviceCloudManager {
    private static IDeviceSynchronizer sDeviceSynchronizer = new DefaultDeviceSynchronizer();

    public interface IDeviceSynchronizer {
        void getDeviceList(CommonCallback<List<DeviceInfo>> callback);

        void syncDeviceToCloud(Context context, @NonNull DeviceInfo info, CommonCallback<String> callback);

        void deleteDeviceFromCloud(Context context, @NonNull String deviceId, CommonCallback<String> callback);
    }

    public static IDeviceSynchronizer getDeviceSynchronizer() {
        return sDeviceSynchronizer;
    }

    /**
     * Later calls to getDeviceSynchronizer return the new instance; code that already fetched the
     * old one keeps using it.
     */
    public static void setDeviceSynchronizer(IDeviceSynchronizer deviceSynchronizer) {
        sDeviceSynchronizer = deviceSynchronizer;
    }
}
