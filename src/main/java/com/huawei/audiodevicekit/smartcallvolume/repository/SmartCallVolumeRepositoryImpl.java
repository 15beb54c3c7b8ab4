/*
 * Adapts the located SmartCallVolumeService to the presenter's callback. Each request goes to the
 * service, and each service answer is relayed to the matching method of the
 * SmartCallVolumeCallback given at construction.
 */
package com.huawei.audiodevicekit.smartcallvolume.repository;

import com.huawei.audiodevicekit.core.smartcallvolume.SmartCallVolumeService;
import com.huawei.audiodevicekit.utils.LogUtils;

import router.core.service.api.ServiceLocator;

/**
 * 仓库操作
 */
public class SmartCallVolumeRepositoryImpl implements SmartCallVolumeRepository {
    private SmartCallVolumeService service;

    private SmartCallVolumeCallback callback;

    public SmartCallVolumeRepositoryImpl(SmartCallVolumeCallback callback) {
        this.callback = callback;
        // The lookup runs once. If it yields null, every request returns after a warning and no
        // callback fires.
        service = ServiceLocator.getService(SmartCallVolumeService.class);
    }

    @Override
    public void setSmartCallVolumeState(String mac, boolean isSmartVolumeEnable) {
        if (service == null) {
            LogUtils.w("SmartCallVolumeRepository", "smartCallVolumeService is null");
            return;
        }
        // The set result goes to onSmartGreetingStateResult, using the MAC from the service reply.
        service.setSmartCallVolumeState(mac, isSmartVolumeEnable, (macAddress, isSmartEnabled)
                -> callback.onSmartGreetingStateResult(macAddress, isSmartEnabled));
    }

    @Override
    public void getSmartCallVolumeState(String mac) {
        if (service == null) {
            LogUtils.w("SmartCallVolumeRepository", "smartCallVolumeService is null");
            return;
        }
        // Support and state are forwarded separately. For an unsupported device, only the support
        // callback fires.
        service.getSmartCallVolumeState(mac, new SmartCallVolumeService.StateCallback() {
            @Override
            public void onSupportResult(String macAddress, boolean isSupport) {
                callback.onSmartVolumeSupportResult(macAddress, isSupport);
            }

            @Override
            public void onStateResult(String macAddress, boolean isEnabled) {
                callback.onSmartVolumeStateResult(macAddress, isEnabled);
            }
        });
    }
}
