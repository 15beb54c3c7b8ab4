/*
 * Adapts the left/right ear recognition callback to a settings StateListener, forwarding each
 * enabled-state change unchanged to the listener's onEnabledChanged.
 */
package com.huawei.audiodevicekit.devicesettings.contract;

import com.huawei.audiodevicekit.core.leftrightrecognition.LeftRightRecognitionService;

/**
 * 左右耳识别能力处理器
 *
 */
public final class LeftRightListener
        implements LeftRightRecognitionService.RecognitionCallback {
    public final DeviceSettingsView.StateListener listener;

    /**
     * 构造函数
     *
     * @param listener 监听器
     */
    public LeftRightListener(DeviceSettingsView.StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        listener.onEnabledChanged(enabled);
    }
}
