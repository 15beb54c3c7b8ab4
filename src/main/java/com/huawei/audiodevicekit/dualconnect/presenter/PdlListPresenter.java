package com.huawei.audiodevicekit.dualconnect.presenter;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.dualconnect.contract.PairedDeviceRefreshPresenter;
import com.huawei.audiodevicekit.dualconnect.contract.PairedDeviceStateView;
import com.huawei.audiodevicekit.dualconnect.repository.PairedDeviceListContract;
import com.huawei.audiodevicekit.dualconnect.repository.PdlDeviceListRepository;
import com.huawei.mvp.presenter.ViewAwarePresenter;

import java.util.List;

/**
 * presenter of paired device list
 *
 */
public class PdlListPresenter extends ViewAwarePresenter<PairedDeviceStateView, PairedDeviceListContract>
        implements PairedDeviceRefreshPresenter, PairedDeviceListContract.PairedDeviceListCallback {
    private String mDeviceMac;

    public PdlListPresenter(String mac) {
        mDeviceMac = mac;
    }

    /**
     * start loading paired device
     */
    public void requestLatestDevices() {
        // Always reloads from the device. refreshPairedDevices instead serves the cached list when
        // it is not empty.
        getModel().loadDeviceList();
    }

    /**
     * release when destroy
     */
    public void release() {
        // Only resets the manager's count. Listeners stay registered until onViewDetached.
        getModel().stopListening();
    }

    @Override
    public PairedDeviceListContract createModel() {
        // The repository registers its observer in its constructor, so creating the model starts
        // list events for this mac.
        return new PdlDeviceListRepository(mDeviceMac, this);
    }

    @Override
    public void refreshPairedDevices() {
        getModel().startScan();
    }

    @Override
    public void onViewDetached(PairedDeviceStateView view) {
        // Detaches the repository's observer from the paired-device manager for this mac.
        getModel().unregisterListeners();
    }

    /**
     * notify the loaded paired device list
     *
     * @param pairedDeviceInfoList paired devices list
     */
    @Override
    public void onDeviceListLoaded(List<PairedDeviceInfo> pairedDeviceInfoList) {
        if (!isViewAttached()) {
            getView().showDeviceList(pairedDeviceInfoList);
        }
    }

    /**
     * notify a moved paired device
     *
     * @param deviceInfo   paired device info
     * @param toPosition   new position of the device
     */
    @Override
    public void onDeviceMoved(PairedDeviceInfo deviceInfo, int toPosition) {
        if (!isViewAttached()) {
            getView().updateDevicePriority(deviceInfo, toPosition);
        }
    }

    /**
     * notify a paired device whose name was updated
     *
     * @param deviceInfo paired device info
     */
    @Override
    public void onDeviceNameChanged(PairedDeviceInfo deviceInfo) {
        if (!isViewAttached()) {
            getView().refreshDeviceState(deviceInfo);
        }
    }

    /**
     * notify a removed paired device
     *
     * @param deviceInfo   paired device info
     */
    @Override
    public void onDeviceRemoved(PairedDeviceInfo deviceInfo) {
        if (!isViewAttached()) {
            getView().showDeviceItemRemoved(deviceInfo);
        }
    }
}
