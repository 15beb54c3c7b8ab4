package com.huawei.audiodevicekit.gestureguidance.mvp;

import com.huawei.mvp.presenter.ContextView;

/**
 * 手势View基类
 */
public interface GestureBaseView extends ContextView {
}
