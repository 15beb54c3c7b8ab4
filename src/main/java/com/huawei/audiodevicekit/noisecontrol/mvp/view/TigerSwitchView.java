package com.huawei.audiodevicekit.noisecontrol.mvp.view;

import com.huawei.mvp.presenter.Presenter;

/**
 * View side of the tiger switch. Unlike NoiseControlStateView it extends Presenter rather than
 * ContextView.
 */
public interface TigerSwitchView extends Presenter {
    /**
     * setTigerSwitch
     *
     * @param success success
     */
    void setTigerSwitch(boolean success);

    /**
     * updateTigerSwitch
     */
    void updateTigerSwitch();

    /**
     * showSwitchMessage
     *
     * @param message message
     */
    void showSwitchMessage(String message);

    /**
     * showToast
     *
     * @param message message
     */
    void showToast(String message);
}
