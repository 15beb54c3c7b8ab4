package com.huawei.audiodevicekit.core.hdrecord;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * Headset sound pickup service.
 */
public interface HeadsetPickupService extends AudioService {
    /**
     * UI state change callback
     */
    public interface IStateChangeCallback {
        /**
         * UI state change listener.
         * @param isClose Indicate whether to disable harassment warning
         */
        public void changeStateListener(boolean isClose);
    }

    /**
     * register UI state change callback
     *
     * @param callback UI state change callback
     */
    void registerListener(IStateChangeCallback callback);

    /**
     * unregister UI state change callback
     */
    void unregisterListener();

    /**
     * get aam sdk config.
     *
     * @param address remote device address.
     *
     * @return show base view and harassment interception configuration.
     */
    boolean[] getAamSdkConfig(String address);

    /**
     * set show harassment interception switch state.
     *
     * @param isCheck show harassment interception switch status
     * @param address remote device address.
     *
     * @return show harassment interception switch status.
     */
    boolean setSoundPickupSwitch(boolean isCheck, String address);
}
