package com.huawei.audiodevicekit.wearsetting.view;

import com.huawei.mvp.presenter.Presenter;

/**
 * wearsetting view
 */
public interface WearSettingView extends Presenter {
    /**
     * 设置佩戴检测开关
     *
     * @param state   true--开，false--关
     * @param address mac地址
     */
    void showWearDetection(boolean state, String address);

    /**
     * Displays the given error text.
     */
    void showErrorMessage(String msg);

    /**
     * Displays the given text as a short toast.
     */
    void showToast(String msg);

    /**
     * 显示mac地址
     *
     * @param productId product id
     */
    void showMacAddress(String productId);
}
