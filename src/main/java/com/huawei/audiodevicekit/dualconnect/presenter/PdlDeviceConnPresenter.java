/*
 * Connects and disconnects one paired device for the headset identified by mDeviceMac and turns
 * connection events from the repository into view updates. Both actions first ask
 * PairedDevicesManager for an already connected device; if there is one, they show a toast with
 * its name and stop. When a primary device exists, connecting goes through a dialog that names
 * both devices. On confirm, the primary is disconnected if isPreferLatest is true, and then the
 * chosen device is connected. When mAutoSwitch is set, auto-connect and audio auto-switch are
 * turned on before connecting and off before disconnecting, through a separate
 * PdlAutoConnSetRepository.
 */
package com.huawei.audiodevicekit.dualconnect.presenter;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.dualconnect.contract.PairedDeviceActionView;
import com.huawei.audiodevicekit.dualconnect.pairing.PairedDevicesManager;
import com.huawei.audiodevicekit.dualconnect.repository.AutoConnSetContract;
import com.huawei.audiodevicekit.dualconnect.repository.DeviceConnectContract;
import com.huawei.audiodevicekit.dualconnect.repository.DeviceConnectRepository;
import com.huawei.audiodevicekit.dualconnect.repository.PdlAutoConnSetRepository;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;
import com.huawei.mvp.presenter.Presenter;

import java.util.concurrent.TimeUnit;

/**
 * presenter of connecting paired devices
 *
 */
public class PdlDeviceConnPresenter extends ViewAwarePresenter<PairedDeviceActionView, DeviceConnectContract>
        implements Presenter, DeviceConnectContract.DeviceConnectCallback {
    /**
     * When true, connect and disconnect also change the device's auto-connect and audio
     * auto-switch settings.
     */
    private boolean mAutoSwitch;
    /**
     * Key used to look up the per-MAC PairedDevicesManager and DeviceConnectRepository instances.
     */
    private String mDeviceMac;
    /**
     * Separate repository for auto-connect settings, created together with the presenter.
     */
    private AutoConnSetContract mConnRepository = new PdlAutoConnSetRepository();

    /**
     * 构造器
     *
     * @param mac        mac
     * @param autoSwitch autoSwitch
     */
    public PdlDeviceConnPresenter(String mac, boolean autoSwitch) {
        mDeviceMac = mac;
        mAutoSwitch = autoSwitch;
    }

    @Override
    public void onConnected(PairedDeviceInfo connectedDevice) {
        if (!isViewAttached()) {
            getView().showDeviceInfo(connectedDevice);
        }
    }

    @Override
    public void onDisconnected(PairedDeviceInfo disconnectedDevice) {
        if (!isViewAttached()) {
            getView().showDeviceRemoved(disconnectedDevice);
        }
    }

    @Override
    public void onDisconnecting(PairedDeviceInfo disconnectedDevice) {
        if (!isViewAttached()) {
            getView().showDeviceSetting(disconnectedDevice);
        }
    }

    @Override
    public void onConnectFailed(PairedDeviceInfo connectedDevice) {
        if (!isViewAttached()) {
            getView().showConnected(connectedDevice);
        }
    }

    @Override
    public void onConnecting(PairedDeviceInfo connectingDevice) {
        if (!isViewAttached()) {
            getView().showConnecting(connectingDevice);
        }
    }

    @Override
    public void onDisconnectFailed(PairedDeviceInfo disconnectingDevice) {
        if (!isViewAttached()) {
            getView().showDisconnected(disconnectingDevice);
        }
    }

    /**
     * 连接设备
     *
     * @param currentDevice currentDevice
     */
    public void connectDevice(final PairedDeviceInfo currentDevice) {
        // A null device is dropped silently, with no view feedback.
        if (currentDevice == null) {
            return;
        }

        // An existing connected device blocks the new connection, and its name is used in the
        // toast.
        PairedDeviceInfo connectedDevice = PairedDevicesManager.getInstance(mDeviceMac).getConnectedDevice();
        if (connectedDevice != PairedDeviceInfo.NULL_OBJECT && !isViewAttached()) {
            getView().showToast(connectedDevice.getPdlDeviceName());
            return;
        }

        PairedDeviceInfo primaryDevice = PairedDevicesManager.getInstance(mDeviceMac).getPrimaryDevice();
        LogUtils.i("PdlDeviceConnPresenter", "isDualConnectOpened: " +
                PairedDevicesManager.getInstance(mDeviceMac).isPreferLatest());
        // With no primary device there is nothing to replace, so the connection starts directly
        // without a dialog.
        if (primaryDevice == PairedDeviceInfo.NULL_OBJECT) {
            LogUtils.i("PdlDeviceConnPresenter", "deviceNeedDisconnect: null");
            if (mAutoSwitch) {
                // The two setting commands are issued in this order, and both are issued before
                // the model's connectDevice.
                mConnRepository.allowAutoConnect(currentDevice.getPdlDeviceAddr());
                mConnRepository.setAudioAutoSwitch(currentDevice.getPdlDeviceAddr(), true);
            }
            getModel().connectDevice(currentDevice);
        } else {
            LogUtils.i("PdlDeviceConnPresenter", "deviceNeedDisconnect");
            if (isViewAttached()) {
                return;
            }
            // The dialog names the new device first and the current primary second, and all
            // further work waits for its confirm callback.
            getView().showDialog(currentDevice.getPdlDeviceName(), primaryDevice.getPdlDeviceName(), (dialog, which) -> {
                // isPreferLatest is read when the dialog is confirmed, not when it is shown, so a
                // change made in between takes effect.
                if (PairedDevicesManager.getInstance(mDeviceMac).isPreferLatest()) {
                    // The primary's disconnect is issued before the chosen device's connect.
                    getModel().disconnectDevice(primaryDevice);
                }
                if (mAutoSwitch) {
                    mConnRepository.allowAutoConnect(currentDevice.getPdlDeviceAddr());
                    mConnRepository.setAudioAutoSwitch(currentDevice.getPdlDeviceAddr(), true);
                }
                getModel().connectDevice(currentDevice);
            });
        }
    }

    /**
     * 断开连接
     *
     * @param currentDevice currentDevice
     */
    public void disconnectDevice(final PairedDeviceInfo currentDevice) {
        // A null device is dropped silently.
        if (currentDevice == null) {
            return;
        }

        PairedDeviceInfo connectedDevice = PairedDevicesManager.getInstance(mDeviceMac).getConnectedDevice();
        if (connectedDevice != PairedDeviceInfo.NULL_OBJECT && !isViewAttached()) {
            getView().showToast(connectedDevice.getPdlDeviceName());
            return;
        }

        if (!isViewAttached()) {
            // Nothing is sent until the user confirms this dialog.
            getView().showConfirmDialog(currentDevice.getPdlDeviceName(), (dialog, which) -> {
                if (mAutoSwitch) {
                    // With auto-switch on, auto-connect and audio auto-switch are turned off
                    // before any disconnect.
                    mConnRepository.disallowAutoConnect(currentDevice.getPdlDeviceAddr());
                    mConnRepository.setAudioAutoSwitch(currentDevice.getPdlDeviceAddr(), false);
                    // disconnect after a short delay
                    ThreadUtils.schedule(() -> {
                        // Runs 200 ms after confirm, after the two setting commands have been
                        // issued. The return that follows skips the immediate disconnect at the
                        // end of the lambda.
                        getModel().disconnectDevice(currentDevice);
                    }, 200L, TimeUnit.MILLISECONDS);
                    return;
                }
                // Without auto-switch, the disconnect is issued as soon as the dialog is
                // confirmed.
                getModel().disconnectDevice(currentDevice);
            });
        }
    }

    /**
     * 释放连接
     */
    public void release() {
        // Delegates to the model's onSppDisconnect; callbacks stay registered until the view
        // detaches.
        getModel().onSppDisconnect();
    }

    @Override
    public DeviceConnectContract createModel() {
        // The repository is shared per MAC, and addCallback routes its DeviceConnectCallback
        // events to this presenter.
        DeviceConnectRepository repository = DeviceConnectRepository.getInstance(mDeviceMac);
        repository.addCallback(this);
        return repository;
    }

    @Override
    public void onViewDetached(PairedDeviceActionView view) {
        super.onViewDetached(view);
        // Removes this presenter from the same per-MAC repository, so the shared instance stops
        // calling into it after detach.
        DeviceConnectRepository.getInstance(mDeviceMac).removeCallback(this);
    }
}
