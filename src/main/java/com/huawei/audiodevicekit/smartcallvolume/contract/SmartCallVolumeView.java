package com.huawei.audiodevicekit.smartcallvolume.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * 环境感知音量页面接口
 */
public interface SmartCallVolumeView extends ContextView {

    /**
     * 设置环境感知音量开关状态
     *
     * @param checked 当前开关状态
     */
    void setCheckedState(boolean checked);

    /**
     * 关闭页面
     */
    void closeView();

    /**
     * 设置环境感知音量开关结果
     *
     * @param success 是否设置成功
     */
    void onGreetingStateResult(boolean success);

    /**
     * 设置是否支持环境感知音量
     *
     * @param isSmartVolumeSupported 是否支持
     */
    void setSmartVolumeSupported(boolean isSmartVolumeSupported);
}
