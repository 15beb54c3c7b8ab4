package com.huawei.audiodevicekit.helpandservice.contract;

import com.huawei.mvp.presenter2.Presenter;

/**
 * HelpContentView
 */
public interface HelpContentView extends Presenter {
}
