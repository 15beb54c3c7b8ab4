package com.huawei.audiodevicekit.helpandservice.contract;

import com.huawei.mvp.presenter.Presenter;

/**
 * 主页面view 回调
 */
public interface HelpBaseView extends Presenter {
}
