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

    void onDestroy2();

    /**
     * 获取标题
     *
     * @return {@link String} 标题
     */
    String getTitle();
}
