/*
 * Adapts AppUpgradeApi results for GenesisHomePresenter: a found-update list goes to
 * handleUpgradeInfoList. A no-update result leaves the presenter alone and hands this listener to
 * UpgradeListenerUtils.
 */
package com.huawei.audiogenesis.presenter;

import com.huawei.audiodevicekit.appupgrade.manager.AppUpgradeApi;
import com.huawei.audiodevicekit.appupgrade.manager.UpgradeListenerUtils;

import java.util.List;

/**
 * Forwards upgrade check results to the home presenter.
 */
public final class UpgradeInfoListener implements AppUpgradeApi.UpgradeCallback {
    /**
     * Set once by the constructor; every forwarded result goes to this presenter.
     */
    public final GenesisHomePresenter presenter;

    /**
     * UpgradeInfoListener constructor
     *
     * @param presenter GenesisHomePresenter
     */
    public UpgradeInfoListener(GenesisHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onUpdateFound(List upgradeInfoList) {
        presenter.handleUpgradeInfoList(upgradeInfoList);
    }

    @Override
    public void onNoUpdate() {
        // Registers this same listener instance again through UpgradeListenerUtils.
        UpgradeListenerUtils.registerUpgradeCallback(this);
    }
}
