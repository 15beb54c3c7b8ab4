package com.huawei.audiodevicekit.gestureguidance.mvp;

import com.huawei.mvp.presenter.ContextView;

/**
 * 展示手势可用
 */
public interface GestureStatusView extends ContextView {
    /**
     * 展示设备状态
     *
     * @param statusTipResId 展示设备状态
     * @param imageId        图标
     */
    void showDeviceState(int statusTipResId, int imageId);

    /**
     * 长按查询出错
     *
     * @param errorStatus 错误状态
     */
    void onLongHoldQueryError(int errorStatus);
}
