package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.contract;

import com.huawei.mvp.presenter.Presenter;

/**
 * TouchSettingsView
 *
 */
public interface TouchSettingsView extends Presenter {

    /**
     * onRegistered
     */
    void onRegistered();

    /**
     * onUnregistered
     */
    void onUnregistered();

    /**
     * onFunctionError
     */
    void onFunctionError();

    /**
     * onLightHoldSet
     *
     * @param metaID meta id
     * @param function function id
     * @param leftResult left result
     * @param rightResult right result
     */
    void onLightHoldSet(int metaID, int function, int leftResult, int rightResult);
}
