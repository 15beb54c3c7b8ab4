package com.huawei.audiodevicekit.bigvolume.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * 视图交互类的接口。
 */
public interface BigVolumeSwitchView extends ContextView {
    /**
     * 刷新大音量开关状态
     */
    void refreshBigVolume();

    /**
     * 设置是否支持大音量
     *
     * @param isSupport 状态
     */
    void showSupportState(boolean isSupport);

    /**
     * 显示开关
     */
    void showBigVolumeSwitch(boolean enable);

    /**
     * 设置大音量状态
     *
     * @param opened 大音量状态
     */
    void showBigVolumeState(boolean opened);
}
