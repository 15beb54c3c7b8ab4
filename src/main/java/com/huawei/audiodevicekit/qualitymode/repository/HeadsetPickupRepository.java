/*
 * Reads, sets and listens for the headset's sound pickup mode over MBB commands. It delegates the
 * pickup switch and the AAM configuration to a HeadsetPickupService found by route path. Each mode
 * value that the device returns or pushes is stored under "hdrecord_mode" in DeviceAbilityManager
 * before it reaches the HeadsetPickupCallback, so the cached state and the view stay in step.
 * Notification registration is keyed by the fixed TAG, which unregisterNotifyListener reuses.
 */
package com.huawei.audiodevicekit.qualitymode.repository;

import androidx.annotation.NonNull;

import router.core.service.api.ServiceLocator;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.SpSwitchInfo;
import com.huawei.audiodevicekit.core.hdrecord.HeadsetPickupService;
import com.huawei.audiodevicekit.storage.ability.DeviceAbilityManager;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * HeadsetPickupRepository
 */
public class HeadsetPickupRepository implements HeadsetPickupDataSource {
    private static final String TAG = "HdRecordViewRepository";

    private final HeadsetPickupService headsetPickupService;

    private final HeadsetPickupCallback callback;

    /**
     * HeadsetPickupRepository
     *
     * @param callback 回调
     */
    public HeadsetPickupRepository(@NonNull HeadsetPickupCallback callback) {
        this.callback = callback;
        // The service is resolved by path string and cast; it may be null, which both delegating
        // methods handle.
        this.headsetPickupService =
            (HeadsetPickupService) ServiceLocator.getService("/hdrecord/service/HeadsetPickupApi");
    }

    /**
     * 获取sp模式结果
     *
     * @param deviceMac mac地址
     */
    public void getPickupState(String deviceMac) {
        MbbCmdApi.getDefault().getPickUpState(deviceMac, new IRspListener<SpSwitchInfo>() {
            @Override
            public void onSuccess(SpSwitchInfo info) {
                int result = info.getResult();
                // The state is cached before the view is called, so code running inside the
                // callback that reads DeviceAbilityManager sees the new value.
                DeviceAbilityManager.getInstance().updateState(deviceMac, "hdrecord_mode", result);
                callback.onPickupModeResult(result);
            }

            @Override
            public void onFailed(int error) {
            }
        });
    }

    @Override
    public void registerNotifyListener(String deviceMac) {
        AudioBluetoothApi.getInstance()
            .registerNotifyListener(deviceMac, TAG, event -> {
                // Only events with service ID 43 and command ID 66 are parsed as pickup mode
                // reports; all other notifications for this device are ignored.
                if ((event.getServiceID() == 43)
                    && (event.getCommandID() == 66)) {
                    SpSwitchInfo spSwitchInfo = MbbAppLayer.parseQuerySoundPickUpMode(event.getAppData());
                    int pickupDetailInfo = spSwitchInfo.getResult();
                    LogUtils.d(TAG, " SP mode detail info === " + pickupDetailInfo);
                    DeviceAbilityManager.getInstance().updateState(deviceMac, "hdrecord_mode", pickupDetailInfo);
                    callback.onPickupModeResult(pickupDetailInfo);
                }
            });
    }


    @Override
    public void unregisterNotifyListener(String deviceMac) {
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(deviceMac, TAG);
    }

    public boolean setSoundPickupSwitch(boolean isOpen, String deviceMac) {
        if (headsetPickupService == null) {
            return false;
        }
        return headsetPickupService.setSoundPickupSwitch(isOpen, deviceMac);
    }

    public boolean[] getAamSdkConfig(String deviceMac) {
        if (headsetPickupService == null) {
            // An empty array, not null, is returned when there is no service, so callers must
            // check its length before indexing.
            return new boolean[] {};
        }
        return headsetPickupService.getAamSdkConfig(deviceMac);
    }

    @Override
    public void setPickupState(String deviceMac, int mode) {
        // The mode is narrowed to a byte, so only values in -128..127 pass unchanged; 256 would be
        // sent as 0. The outcome is only logged.
        MbbCmdApi.getDefault().setPickupState(deviceMac, (byte) mode, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                LogUtils.d(TAG, "SP Mode set Success!!" + result);
            }

            @Override
            public void onFailed(int error) {
                LogUtils.d(TAG, "SP Mode set Failed!!" + error);
            }
        });
    }
}
