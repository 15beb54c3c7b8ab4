package com.huawei.audiodevicekit.gestureguidance.mvp;

/**
 * 手势卡片模块的回调接口
 */
public interface GestureCardCallback {
    /**
     * 重试
     */
    void onRetryClick();

    /**
     * 卡片可见性改变通知
     *
     * @param isVisible      卡片是否可见
     * @param isActivityShow Activity是否显示
     */
    void onVisibilityChanged(boolean isVisible, boolean isActivityShow);

    /**
     * Tells the card module that the configuration has changed.
     */
    void onConfigChanged();

    void showDisconnectedFragment();

    /**
     * 获取标题
     *
     * @return {@link CharSequence} 标题
     */
    CharSequence getTitle();

    /**
     * Sub model id of the guided headset; the practice pages pick their files by it.
     */
    String getGuidanceSubModelId();

    /**
     * Resource set the guide's videos and images are read from (the sub model id).
     */
    String getResourceBasePath();

    /**
     * The take-out step is done; the guide moves on to the wear check.
     */
    void onTakeOutDone();
}
