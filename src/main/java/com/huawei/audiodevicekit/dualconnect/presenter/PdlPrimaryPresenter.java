/*
 * Marks a chosen paired device as the primary connection through PdlPrimarySettingRepository and
 * shows the resulting primary state. The repository is bound to the MAC that AudioBluetoothApi
 * reports as current when the model is created, and it observes PairedDevicesManager until the
 * view detaches.
 */
package com.huawei.audiodevicekit.dualconnect.presenter;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.dualconnect.contract.PairedDeviceConnectView;
import com.huawei.audiodevicekit.dualconnect.contract.PairedDevicePresenter;
import com.huawei.audiodevicekit.dualconnect.repository.PdlPrimarySettingRepository;
import com.huawei.audiodevicekit.dualconnect.repository.PrimarySettingRepository;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * Presenter of paired devices
 *
 */
public class PdlPrimaryPresenter extends ViewAwarePresenter<PairedDeviceConnectView, PrimarySettingRepository>
        implements PairedDevicePresenter, PrimarySettingRepository.PrimarySettingListener {

    @Override
    public void showPrimaryDevice(PairedDeviceInfo info) {
        // Only sends the request; the view is updated later, through onPrimaryDeviceSet.
        getModel().setDevicePrimary(info);
    }

    @Override
    public void onViewDetached(PairedDeviceConnectView view) {
        // Stops the repository's PairedDevicesManager observer.
        getModel().unregisterListeners();
    }

    @Override
    public void onPrimaryDeviceSet(PairedDeviceInfo result) {
        if (!isViewAttached()) {
            getView().showDeviceState(result);
        }
    }

    @Override
    public PrimarySettingRepository createModel() {
        // The MAC is read once, at model creation; a later change of the current device does not
        // rebind this repository.
        String deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        return new PdlPrimarySettingRepository(deviceMac, this);
    }
}
