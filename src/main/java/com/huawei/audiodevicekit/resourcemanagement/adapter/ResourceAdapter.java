/*
 * Plugs this app's Bluetooth layer and server environment into the resource library's
 * CommonResourceAdapter. One ServerEnvironment, chosen at construction, supplies both the adapter
 * name (its base URL) and the ResourceConfigProvider settings. ResourcePreferences stores the
 * library's parameters. When the library registers for device connections, the adapter keeps its
 * ResultCallback. On each data connection it then asks the device for its info and passes the
 * padded model and sub-model IDs to that callback.
 */
package com.huawei.audiodevicekit.resourcemanagement.adapter;

import android.content.Context;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.device.base.BaseDevice;
import com.huawei.audiobluetooth.layer.device.base.listener.ISysConnectionListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.resourcemanagement.env.ServerEnvironment;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.libappresource.api.ResultCallback;
import com.huawei.libappresource.api.ResourceParamSaver;
import com.huawei.libappresource.api.ResourceSettings;
import com.huawei.libappresource.core.CommonResourceAdapter;

/**
 * Resource Adapter
 *
 */
public class ResourceAdapter extends CommonResourceAdapter {
    private static final String TAG = "MyResourceAdapter";
    private final ServerEnvironment environment;

    /**
     * Constructor.
     *
     * @param context Application Context
     */
    public ResourceAdapter(Context context) {
        super(context);
        // Chosen once from the mode flag files present at this moment, so adding or removing a
        // flag file later does not change this adapter.
        environment = ServerEnvironment.create();
    }

    @Override
    protected ResourceParamSaver getUrlProvider() {
        // A new ResourcePreferences is returned on each call, but every instance reads and writes
        // the same preferences file, so values persist across instances.
        return new ResourcePreferences(context);
    }

    @Override
    protected ResourceSettings getSettings() {
        return new ResourceConfigProvider(environment);
    }

    @Override
    protected String getAdapterName() {
        // The base URL doubles as the adapter name, for example the beta host followed by
        // "/AAM001/".
        return environment.getBaseUrl();
    }

    /**
     * Only data connections trigger work here; BR connection changes are ignored and data
     * disconnects are just logged.
     */
    private ISysConnectionListener sysConnectionListener = new ISysConnectionListener() {
        @Override
        public void onDeviceBRConnected(String address, boolean isBrConnected) {

        }

        @Override
        public void onDeviceDataConnected(String address, BaseDevice device) {
            LogUtils.i(TAG, "ResourceAdapter onDeviceDataConnected:" + BluetoothUtils.convertMac(address));
            queryDeviceInfo(address);
        }

        @Override
        public void onDeviceDataDisconnected(String address) {
            LogUtils.i(TAG, "ResourceAdapter onDeviceDataDisconnected:" + BluetoothUtils.convertMac(address));
        }
    };

    private ResultCallback callback;

    @Override
    protected void registerDeviceConnectListener(ResultCallback callback) {
        AudioBluetoothApi.getInstance().registerSysConnectionEvent(TAG, sysConnectionListener);
        // The callback is stored after the listener is registered; a data connection reported
        // before this assignment still queries the device, but its result is not forwarded while
        // callback is null.
        this.callback = callback;
    }

    /**
     * 获取设备基础信息
     *
     * @param deviceMac 设备Mac 地址
     */
    private void queryDeviceInfo(String deviceMac) {
        if (!BluetoothUtils.checkMac(deviceMac)) {
            return;
        }
        MbbCmdApi.getDefault().getDeviceInfo(deviceMac, new IRspListener<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo deviceInfo) {
                if (deviceInfo == null) {
                    return;
                }
                // The model ID is brought to a six-character width and the sub-model ID to two
                // characters through StringUtils.padLeft before they reach the resource library.
                String modelId = StringUtils.padLeft(deviceInfo.getDeviceModel(), 6, "");
                String subModelId = StringUtils.padLeft(deviceInfo.getDeviceSubModelId(), 2, "00");
                LogUtils.i(TAG, "modelId:" + modelId + ", subModelId:" + subModelId);
                if (callback != null) {
                    callback.onResult(modelId, subModelId);
                }
            }

            @Override
            public void onFailed(int errCode) {
                // Failures are only logged; the callback receives nothing, so no resource lookup
                // starts for that device.
                LogUtils.e(TAG, "onFailed:" + errCode);
            }
        });
    }

    public ServerEnvironment getEnvironment() {
        return environment;
    }
}
