package com.huawei.audiodevicekit.noisecontrol.mvp.view;

import com.huawei.mvp.presenter.Presenter;

/**
 * NoiseControlView
 *
 */
public interface NoiseControlView extends Presenter {

    /**
     * showNoiseControlPanel
     */
    void showNoiseControlPanel();

    /**
     * showLoading
     */
    void showLoading();

    /**
     * showError
     */
    void showError();

    /**
     * refreshView
     */
    void refreshView();

    /**
     * showDeviceName
     *
     * @param name name
     */
    void showDeviceName(String name);

    /**
     * showTigerLevel
     *
     * @param ancLevel ancLevel
     */
    void showTigerLevel(int ancLevel);

    /**
     * showAncLevel
     *
     * @param ancInitLevel ancInitLevel
     */
    void showAncLevel(int ancInitLevel);

    /**
     * dismissDialog
     */
    void dismissDialog();
}
