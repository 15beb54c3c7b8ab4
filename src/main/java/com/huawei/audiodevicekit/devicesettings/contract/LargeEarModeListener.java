/*
 * Adapts large-ear-mode service callbacks to a settings StateListener. It forwards status changes
 * and index changes with their arguments unchanged to the same-named listener methods, and the
 * listener is fixed at construction.
 */
package com.huawei.audiodevicekit.devicesettings.contract;

import com.huawei.audiodevicekit.core.largeearmode.LargeEarModeService;

/**
 * 大耳模式回调
 *
 */
public final class LargeEarModeListener
        implements LargeEarModeService.LargeEarModeCallback {

    public final DeviceSettingsView.StateListener listener;
    /**
     * 构造函数
     *
     * @param listener 监听器
     */
    public LargeEarModeListener(DeviceSettingsView.StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStatusChanged(boolean status, boolean isFailCallback) {
        listener.onStatusChanged(status, isFailCallback);
    }

    @Override
    public void onIndexChanged(int index) {
        listener.onIndexChanged(index);

    }
}
