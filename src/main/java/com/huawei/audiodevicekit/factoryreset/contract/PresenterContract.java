package com.huawei.audiodevicekit.factoryreset.contract;

import com.huawei.mvp.presenter.Presenter;

/**
 * Operations the reset screen calls on its presenter: listener registration when the screen opens,
 * and the reset request from the confirm dialog.
 */
public interface PresenterContract extends Presenter {
    /**
     * Registers the device state listener.
     *
     * @param mac device address
     */
    void registerStateListener(String mac);

    /**
     * Unregisters the device state listener.
     */
    void unregisterStateListener();

    /**
     * Sends the factory reset request.
     *
     * @param deviceMac device address
     */
    void startReset(String deviceMac);
}
