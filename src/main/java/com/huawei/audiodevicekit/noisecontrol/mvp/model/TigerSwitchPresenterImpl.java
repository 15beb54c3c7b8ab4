/*
 * Looks up the NoiseControlService once at construction and delegates the switch query and update
 * to it. A query result reaches the stored callback through a lambda. setTigerSwitch reports
 * nothing back. If the service is missing, both calls only log a warning, and the callback is
 * never invoked.
 */
package com.huawei.audiodevicekit.noisecontrol.mvp.model;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.core.noisecontrol.NoiseControlService;
import com.huawei.audiodevicekit.utils.LogUtils;
import router.core.service.api.ServiceLocator;

public class TigerSwitchPresenterImpl implements TigerSwitchPresenter {
    private static final String TAG = "c";

    private NoiseControlService noiseControlService;

    private TigerSwitchCallback callback;

    /**
     * 构造函数
     *
     * @param callback callback
     */
    public TigerSwitchPresenterImpl(@NonNull TigerSwitchCallback callback) {
        this.callback = callback;
        this.noiseControlService = ServiceLocator.getService(NoiseControlService.class);
    }

    @Override
    public void queryTigerSwitch() {
        if (noiseControlService == null) {
            LogUtils.w(TAG, "noiseControlService is null");
            return;
        }
        // The callback fires whenever the service delivers its result, on whatever thread the
        // service uses.
        noiseControlService.getTigerSwitch((enabled) -> {
            this.callback.onTigerSwitch(enabled);
        });
    }

    @Override
    public void setTigerSwitch(boolean enabled) {
        if (noiseControlService == null) {
            LogUtils.w(TAG, "noiseControlService is null");
            return;
        }
        noiseControlService.setTigerSwitch(enabled);
    }
}
