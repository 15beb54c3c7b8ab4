package com.huawei.audiodevicekit.smartpassthrough.contract;

import com.huawei.mvp.presenter.Presenter;

/**
 * What the smart pass-through screen asks of its presenter.
 */
public interface SmartPassThroughPresenter extends Presenter {
    void registerListener(String mac);

    void unregisterListener(String mac);

    void queryPassThroughState(String mac);

    /**
     * Sets the switch and the revert time (minutes) on the device.
     */
    void setPassThroughState(String mac, int time, boolean isOn);
}
