/*
 * Supplies the resource library with storage, parameter config and a tag, and reports device model
 * ids. Registering installs a Bluetooth connection listener, and each data connection triggers a
 * device-info request. A successful reply is passed to the stored ResourceListener. Storage goes
 * to SmartHomeResourceParamSaver, and parameters wrap the ResourceConfig singleton.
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
import com.huawei.audiodevicekit.resourcemanagement.config.ResourceConfig;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.libappresource.api.CommonResourceAdapter;
import com.huawei.libappresource.callback.ResourceListener;
import com.huawei.libappresource.callback.ResourceParamConfig;
import com.huawei.libappresource.callback.StorageConfig;

/**
 * 资源适配器，设备数据连接后读取设备型号并通知监听者
 */
public class SmartHomeResourceAdapter extends CommonResourceAdapter {
    /**
     * Singleton shared by getResourceConfig, getResourceTag and getResourceConfig2.
     */
    private final ResourceConfig resourceConfig = ResourceConfig.getInstance();
    private ResourceListener modelListener;

    /**
     * Only data connections lead to work; BR connection events are ignored and disconnects are
     * only logged.
     */
    private ISysConnectionListener connectionListener = new ISysConnectionListener() {
        @Override
        public void onDeviceBRConnected(String deviceId, boolean state) {
        }

        @Override
        public void onDeviceDataConnected(String deviceId, BaseDevice device) {
            LogUtils.i("MyResourceAdapter", "ResourceAdapter onDeviceDataConnected:"
                    + BluetoothUtils.convertMac(deviceId));
            requestDeviceInfo(deviceId);
        }

        @Override
        public void onDeviceDataDisconnected(String deviceId) {
            LogUtils.i("MyResourceAdapter","ResourceAdapter onDeviceDataDisconnected:"
                    + BluetoothUtils.convertMac(deviceId));
        }
    };

    public SmartHomeResourceAdapter(Context context) {
        super(context);
    }

    /**
     * Ids failing the MAC check are dropped without a request. Failures and null replies only log
     * or return, so the listener hears only about successful replies.
     */
    private void requestDeviceInfo(String deviceId) {
        if (!BluetoothUtils.checkMac(deviceId)) {
            return;
        }
        MbbCmdApi.getDefault().getDeviceInfo(deviceId, new IRspListener<DeviceInfo>() {
            @Override
            public void onFailed(int i) {
                LogUtils.e("MyResourceAdapter", "onFailed:" + i);
            }

            @Override
            public void onSuccess(DeviceInfo deviceInfo) {
                if (deviceInfo == null) {
                    return;
                }
                // The model id goes through fixLength with length 6 and an empty filler, and the
                // sub-model id with length 2 and filler 00, before both are logged and reported.
                String modelId = StringUtils.fixLength(deviceInfo.getDeviceModel(), 6, "");
                String subModelId = StringUtils.fixLength(deviceInfo.getDeviceSubModelId(), 2, "00");

                LogUtils.i("MyResourceAdapter", "modelId:" + modelId + ", subModelId:"
                        + subModelId);
                if (modelListener != null) {
                    modelListener.onModelIdReceived(modelId, subModelId);
                }
            }
        });
    }

    @Override
    protected StorageConfig createStorageConfig() {
        return new SmartHomeResourceParamSaver(context);
    }

    @Override
    protected ResourceParamConfig getResourceConfig() {
        return new SmartHomeResourceParamConfig(resourceConfig);
    }

    @Override
    protected String getResourceTag() {
        return resourceConfig.getResourceTag();
    }

    /**
     * Stores the listener that onSuccess notifies; a later call replaces it.
     */
    @Override
    protected void registerDeviceConnectListener(ResourceListener modelListener) {
        AudioBluetoothApi.getInstance().registerSysConnectionEvent("MyResourceAdapter", connectionListener);
        this.modelListener = modelListener;
    }

    public ResourceConfig getResourceConfig2() {
        return resourceConfig;
    }
}
