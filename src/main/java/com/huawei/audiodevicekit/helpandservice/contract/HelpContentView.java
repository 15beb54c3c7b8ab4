package com.huawei.audiodevicekit.helpandservice.contract;

import com.huawei.mvp.presenter.Presenter;

/**
 * HelpContentView
 */
public interface HelpContentView extends Presenter {
}
