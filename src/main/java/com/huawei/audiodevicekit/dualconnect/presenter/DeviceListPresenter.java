/*
 * Connects a DualConnectBaseView to a PdlAutoConnSetRepository model, passing per-device
 * auto-connect changes keyed by MAC address to it and releasing the repository's listeners when
 * the view goes away.
 */
package com.huawei.audiodevicekit.dualconnect.presenter;

import com.huawei.audiodevicekit.dualconnect.contract.DualConnectBaseView;
import com.huawei.audiodevicekit.dualconnect.repository.AutoConnSetContract;
import com.huawei.audiodevicekit.dualconnect.repository.PdlAutoConnSetRepository;
import com.huawei.mvp.presenter.ViewAwarePresenter;
import com.huawei.mvp.presenter.Presenter;

/**
 * auto-connect presenter
 *
 */
public class DeviceListPresenter extends ViewAwarePresenter<DualConnectBaseView, AutoConnSetContract>
        implements Presenter {
    /**
     * allow auto connect of the device
     *
     * @param deviceMac deviceMac
     */
    public void requestUnpair(String deviceMac) {
        // Passes the MAC to the model's allowAutoConnect and returns nothing to the view.
        getModel().allowAutoConnect(deviceMac);
    }

    /**
     * disallow auto connect of the device
     *
     * @param deviceMac deviceMac
     */
    public void requestPrimary(String deviceMac) {
        // Passes the MAC to the model's disallowAutoConnect.
        getModel().disallowAutoConnect(deviceMac);
    }

    @Override
    public AutoConnSetContract createModel() {
        return new PdlAutoConnSetRepository();
    }

    @Override
    public void onViewDetached(DualConnectBaseView view) {
        super.onViewDetached(view);
        // Runs after the base detach so that the repository stops delivering updates once no view
        // is attached.
        getModel().unregisterListeners();
    }
}
