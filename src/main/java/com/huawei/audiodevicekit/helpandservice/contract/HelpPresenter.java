package com.huawei.audiodevicekit.helpandservice.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * 界面控制类
 */
public interface HelpPresenter extends ContextView {
}
