/*
 * Saves and loads a cached list of paired devices for a headset MAC through
 * PairedDeviceCacheRepository, which reports loaded lists back through onPairedDevicesLoaded so
 * they can be shown by the view.
 */
package com.huawei.audiodevicekit.dualconnect.presenter;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.dualconnect.contract.PairedDeviceListView;
import com.huawei.audiodevicekit.dualconnect.repository.PairedDeviceCacheContract;
import com.huawei.audiodevicekit.dualconnect.repository.PairedDeviceCacheRepository;
import com.huawei.mvp.presenter.ViewAwarePresenter;
import com.huawei.mvp.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * presenter of paired devices
 *
 */
public class PdlDevicesPresenter extends ViewAwarePresenter<PairedDeviceListView, PairedDeviceCacheContract>
        implements Presenter, PairedDeviceCacheContract.PairedDeviceCacheCallback {
    /**
     * update cached devices
     *
     * @param mac            device mac
     * @param deviceInfoList device list
     */
    public void updateDevices(String mac, List<PairedDeviceInfo> deviceInfoList) {
        // A null or empty list is dropped, so this method never saves an empty list over a cache.
        if (deviceInfoList == null || deviceInfoList.isEmpty()) {
            return;
        }

        getModel().savePairedDeviceList(mac, deviceInfoList);
    }

    /**
     * request paired devices list
     *
     * @param mac device mac
     */
    public void requestDevices(String mac) {
        // Nothing is returned here; the loaded list comes back through onPairedDevicesLoaded.
        getModel().queryCachedDeviceList(mac);
    }

    @Override
    public PairedDeviceCacheContract createModel() {
        // Passing this makes the presenter the repository's PairedDeviceCacheCallback.
        return new PairedDeviceCacheRepository(this);
    }

    @Override
    public void onPairedDevicesLoaded(ArrayList<PairedDeviceInfo> deviceList) {
        if (!isViewAttached()) {
            getView().showPairedDevices(deviceList);
        }
    }
}
