package com.huawei.audiodevicekit.gamelowlatency.mvp.view;

import com.huawei.mvp.presenter.ContextView;

/**
 * 游戏低延时视图接口
 */
public interface GameLowLatencyView extends ContextView {
    /**
     * 设置开关状态
     *
     * @param enable 是否开启
     */
    void setSwitchChecked(boolean enable);

    /**
     * 更新开关状态
     *
     * @param setSuccess 是否成功
     * @param isChecked  是否选中
     */
    void updateSwitchState(boolean setSuccess, boolean isChecked);
}
