package com.huawei.audiodevicekit.healthalerts.model;

import com.huawei.mvp.model.MvpModel;

/**
 * health alerts model
 *
 */
public interface HealthAlertsModel extends MvpModel {
    /**
     * start listening
     *
     * @param mac the earbuds' mac address
     */
    void startListening(String mac);

    /**
     * set health alerts switch
     *
     * @param mac       the earbuds' mac address
     * @param isChecked switch
     */
    void setSwitch(String mac, boolean isChecked);

    /**
     * stop listening
     */
    void stopListening();

    /**
     * query health alerts switch
     *
     * @param mac the earbuds' mac address
     */
    void querySwitch(String mac);

    /**
     * health alerts callback
     */
    interface Callback {
        /**
         * set result
         *
         * @param result result
         * @param isOpen switch
         */
        void onSetResult(boolean result, boolean isOpen);

        /**
         * return get result
         *
         * @param result result
         * @param isOpen switch
         */
        void onGetResult(boolean result, boolean isOpen);
    }
}
