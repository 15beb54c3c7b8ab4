/*
 * Model that forwards noise-control requests to the NoiseControlService, which is looked up once
 * through ServiceLocator when the model is constructed. Each method first checks that service. If
 * the lookup returned null, the method logs a warning and returns without calling the service or
 * the listener, so the caller gets no result. getOldANCState takes its MAC address from the
 * current device in AudioBluetoothApi. getOldANCLevel and setOldANCLevel pass no address, while
 * the other methods forward the address or ID given by the caller.
 */
package com.huawei.audiodevicekit.noisecontrol.mvp.model;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.core.noisecontrol.NoiseControlService;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseModeListener;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseControlNotifyListener;
import com.huawei.audiodevicekit.utils.LogUtils;
import router.core.service.api.ServiceLocator;

/**
 * Model implementation.
 */
public class OldNoiseControlModelImpl implements OldNoiseControlModel {
    private static final String TAG = "e";

    private NoiseControlService noiseControlService;


    /**
     * 构造函数
     *
     * @param callback callback
     */
    public OldNoiseControlModelImpl(OldAncCallback callback) {
        // The service reference is fixed here and never looked up again. If no service is
        // registered at this point, every later call does nothing.
        this.noiseControlService = ServiceLocator.getService(NoiseControlService.class);
    }

    @Override
    public void getOldANCState(NoiseControlNotifyListener listener) {
        if (noiseControlService == null) {
            LogUtils.w(TAG, "noiseControlService is null");
            return;
        }
        // The state is queried for whichever device AudioBluetoothApi reports as current at the
        // moment of the call.
        String mac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        noiseControlService.getOldANCState(mac, listener);
    }

    @Override
    public void getOldANCLevel(NoiseControlNotifyListener listener) {
        if (noiseControlService == null) {
            LogUtils.w(TAG, "noiseControlService is null");
            return;
        }
        noiseControlService.getOldANCLevel(listener);
    }

    @Override
    public void setOldANCState(String mac, int ancState,
        NoiseModeListener listener) {
        if (noiseControlService == null) {
            LogUtils.w(TAG, "noiseControlService is null");
            return;
        }
        noiseControlService.setOldANCState(mac, ancState, listener);
    }

    @Override
    public void setOldANCLevel(int ancLevel, NoiseModeListener listener) {
        if (noiseControlService == null) {
            LogUtils.w(TAG, "noiseControlService is null");
            return;
        }
        noiseControlService.setOldANCLevel(ancLevel, listener);
    }

    @Override
    public void registerNoiseControlNotifyListener(String mac, NoiseControlNotifyListener listener) {
        if (noiseControlService == null) {
            LogUtils.w(TAG, "noiseControlService is null");
            return;
        }
        noiseControlService.registerNoiseControlNotifyListener(mac, listener);
    }

    @Override
    public void unregisterNoiseControlNotifyListener(String deviceId) {
        if (noiseControlService == null) {
            LogUtils.w(TAG, "noiseControlService is null");
            return;
        }
        // The device ID passed here should match the MAC used in
        // registerNoiseControlNotifyListener for the right listener to be removed.
        noiseControlService.unregisterNoiseControlNotifyListener(deviceId);
    }
}
