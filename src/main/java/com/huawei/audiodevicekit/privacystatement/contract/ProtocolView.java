package com.huawei.audiodevicekit.privacystatement.contract;

import com.huawei.mvp.presenter.Presenter;

/**
 * The interface Protocol view.
 */
public interface ProtocolView extends Presenter {
    /**
     * 显示协议弹框
     */
    void showAgreementDialog();

    /**
     * 关闭协议弹框
     */
    void dismissAgreementDialog();

}
