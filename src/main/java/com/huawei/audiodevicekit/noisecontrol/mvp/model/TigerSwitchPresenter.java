package com.huawei.audiodevicekit.noisecontrol.mvp.model;

import com.huawei.mvp.model.MvpModel;

/**
 * Model interface.
 */
public interface TigerSwitchPresenter extends MvpModel {
    /**
     * queryTigerSwitch
     */
    void queryTigerSwitch();

    /**
     * setTigerSwitch
     *
     * @param success success
     */
    void setTigerSwitch(boolean success);

    /**
     * TigerSwitchCallback
     */
    interface TigerSwitchCallback {

        /**
         * onTigerSwitch
         *
         * @param enabled enabled
         */
        void onTigerSwitch(boolean enabled);
    }
}
