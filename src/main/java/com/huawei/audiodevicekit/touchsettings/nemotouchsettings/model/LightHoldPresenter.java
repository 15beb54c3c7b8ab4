package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.model;

import com.huawei.audiobluetooth.layer.protocol.mbb.LightHoldQueryResult;
import com.huawei.mvp.model.MvpModel;

/**
 * LightHoldPresenter
 *
 */
public interface LightHoldPresenter extends MvpModel {
    /**
     * unregisterListener
     */
    void unregisterListener();

    /**
     * registerListener
     */
    void registerListener();

    /**
     * setLightHoldFunction
     *
     * @param value value
     * @param type type
     * @param leftSelectedValue leftSelectedValue
     * @param rightSelectedValue rightSelectedValue
     */
    void setLightHoldFunction(int value, int type, int leftSelectedValue, int rightSelectedValue);

    /**
     * getLightHoldFunction
     *
     * @param metaID metaID
     * @param funcID funcID
     */
    void getLightHoldFunction(int metaID, int funcID);

    /**
     * LightHoldListener
     */
    interface LightHoldListener {

        /**
         * onLightHoldQueried
         *
         * @param lightHoldQueryResult lightHoldQueryResult
         */
        void onLightHoldQueried(LightHoldQueryResult lightHoldQueryResult);
    }
}
