/*
 * Drives the home page: it starts device-center setup and an app-version check, then shows an
 * upgrade dialog when a check returns updates. hideControls registers an UpgradeInfoListener and
 * only then triggers the check. The listener passes found updates to handleUpgradeInfoList, which
 * uses the first entry and unregisters the listener before posting the dialog. getModel builds a
 * NoisePresenter bound to this presenter.
 */
package com.huawei.audiogenesis.presenter;

import android.app.Activity;

import com.huawei.audiodevicekit.appupgrade.manager.AppUpgradeApi;
import com.huawei.audiodevicekit.appupgrade.bean.AudioUpgradeInfo;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiogenesis.anc.NoiseContract;
import com.huawei.audiogenesis.anc.NoisePresenter;
import com.huawei.audiogenesis.api.DeviceManageApi;
import com.huawei.audiogenesis.contract.BaseDialogView;
import com.huawei.audiogenesis.contract.ControlView;
import com.huawei.mvp.presenter.ViewAwarePresenter;

import java.util.List;

/**
 * The presenter of GenesisHome
 */
public class GenesisHomePresenter extends ViewAwarePresenter<BaseDialogView, NoiseContract>
    implements ControlView, NoiseContract.NoiseView {
    /**
     * Kept in a field so that checkUpgradeInfo can pass this same instance to removeListener.
     */
    private AppUpgradeApi.UpgradeCallback upgradeListener = new UpgradeInfoListener(this);

    @Override
    public void hideControls() {
        // The listener is added before checkAppVersion so that a result reported right away still
        // reaches it.
        AppUpgradeApi.getInstance().addListener(upgradeListener);
        AppUpgradeApi.getInstance().checkAppVersion();
    }

    @Override
    public void showControls() {
        LogUtils.e("GenesisHomePresenter", "initDeviceCenter");
        DeviceManageApi.getInstance().initDeviceCenter();
    }

    @Override
    public NoiseContract getModel() {
        return new NoisePresenter(this);
    }

    /**
     * Takes a raw List: only element 0 is used, and it is cast to AudioUpgradeInfo; a null or
     * empty list is only logged.
     */
    public void handleUpgradeInfoList(List upgradeInfoList) {
        if (upgradeInfoList != null && upgradeInfoList.size() != 0) {
            checkUpgradeInfo((AudioUpgradeInfo) upgradeInfoList.get(0));
        } else {
            LogUtils.i("GenesisHomePresenter", "upgradeInfoList null");
        }
    }

    private void checkUpgradeInfo(AudioUpgradeInfo audioUpgradeInfo) {
        if (isViewAttached()) {
            return;
        }
        // After this removal, later check results are not forwarded here until hideControls adds
        // the listener again.
        AppUpgradeApi.getInstance().removeListener(upgradeListener);
        LogUtils.i("GenesisHomePresenter", "checkUpgradeInfo");
        // The view is cast to Activity so that the dialog can be attached to it.
        ThreadUtils.runOnUiThread(
            () -> AppUpgradeApi.getInstance().showUpgradeDialog((Activity) getView(), audioUpgradeInfo));
    }
}
