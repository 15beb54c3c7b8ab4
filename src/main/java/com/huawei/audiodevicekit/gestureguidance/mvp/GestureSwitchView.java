package com.huawei.audiodevicekit.gestureguidance.mvp;

import com.huawei.mvp.presenter.ContextView;

/**
 * 展示手势开关
 */
public interface GestureSwitchView extends ContextView {
    /**
     * 展示手势开关
     *
     * @param showSwitch 是否展示开关
     * @param showTip    是否展示提示
     */
    void showGestureSwitch(boolean showSwitch,boolean showTip);
}
