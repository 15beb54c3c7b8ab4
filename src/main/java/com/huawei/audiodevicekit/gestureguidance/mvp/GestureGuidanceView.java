package com.huawei.audiodevicekit.gestureguidance.mvp;

import androidx.annotation.StringRes;

import com.huawei.mvp.presenter.ContextView;

/**
 * 戴戴交互指导流程View
 */
public interface GestureGuidanceView extends ContextView {
    /**
     * 显示提示框
     */
    void showTipView();

    /**
     * 隐藏弹框
     */
    void dismissDialog();

    /**
     * 隐藏提示框
     */
    void hideTipView();

    /**
     * 显示读取语音进度提示
     */
    void showLoading();

    /**
     * 显示语音弹框
     *
     * @param error    弹框错误类型
     * @param msgId    标题信息
     * @param useError 是否需要错误次数
     * @param onPlay   播放语音回调
     */
    void showConfirmDialog(boolean error, @StringRes int msgId, boolean useError, Runnable onPlay);

    /**
     * 更新进度条
     *
     * @param size     播放长度
     * @param duration 语音时长
     * @param error    播放错误次数
     */
    void updateProgress(int size, int duration, int error);

    /**
     * 显示耳机名信息
     *
     * @param deviceName 耳机显示名
     */
    void showDeviceName(String deviceName);

    /**
     * 显示指导步骤
     *
     * @param index 下标
     */
    void showStepIndex(int index);

    /**
     * 点击开始
     */
    void onStartClick();

    /**
     * 恢复手势
     */
    void onResumeGesture();

    /**
     * 是否支持手势指导
     *
     * @return 是否支持
     */
    boolean isSupportedDevice();
}
