package com.huawei.audiodevicekit.helpandservice.contract;

import com.huawei.mvp.presenter.ContextView;
import com.huawei.mvp.ui.UiView;

/**
 * help and service setting  contract view
 * 界面控制类
 */
public interface HelpFullView extends UiView, ContextView {
}
