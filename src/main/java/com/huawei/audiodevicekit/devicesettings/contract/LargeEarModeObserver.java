/*
 * Observes the large-ear-mode service and passes status and index changes, with their
 * fail-callback flag and index untouched, on to the StateListener supplied at construction.
 */
package com.huawei.audiodevicekit.devicesettings.contract;

import com.huawei.audiodevicekit.core.largeearmode.LargeEarModeService;

/**
 * 大耳模式处理器
 *
 */
public final class LargeEarModeObserver
        implements LargeEarModeService.LargeEarModeCallback {
    /**
     * Receiver of every forwarded callback, set once in the constructor and public for read
     * access.
     */
    public final DeviceSettingsView.StateListener listener;

    /**
     * 构造函数
     *
     * @param listener 监听器
     */
    public LargeEarModeObserver(DeviceSettingsView.StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStatusChanged(boolean status,
                                boolean isFailCallback) {
        listener.onStatusChanged(status, isFailCallback);

    }

    @Override
    public void onIndexChanged(int index) {
        listener.onIndexChanged(index);
    }
}
