/*
 * Presenter between the scan view and a DeviceConnectPresenter model. It scans for devices, drops
 * repeat MACs, and runs a ProgressMachine to add the device the user selects. onDeviceSelected
 * builds the machine, and its listener turns each step index into a model call. The model's result
 * callbacks push the machine forward only while it is in the matching state. Every view call first
 * checks isUiDestroyed.
 */
package com.huawei.audiodevicekit.devicecenter.presenter;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.devicecenter.R;
import com.huawei.audiodevicekit.devicecenter.connect.DeviceConnectContract;
import com.huawei.audiodevicekit.devicecenter.connect.DeviceConnectPresenter;
import com.huawei.audiodevicekit.devicecenter.contract.DeviceCenterView;
import com.huawei.audiodevicekit.devicecenter.contract.ScanView;
import com.huawei.audiodevicekit.devicecenter.entity.AddDeviceProgress;
import com.huawei.audiodevicekit.devicecenter.entity.ProgressMachine;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMainHelp;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbMainHelpDaoManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.common.permission.LocationPermissionUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 添加设备的presenter
 *
 * @see com.huawei.mvp.presenter.ViewAwarePresenter
 * @see ScanView
 * @see DeviceConnectContract.DeviceConnectView
 * @see DeviceCenterView
 */
public class AddDevicePresenter extends ViewAwarePresenter<ScanView, DeviceConnectContract>
        implements DeviceCenterView, DeviceConnectContract.DeviceConnectView {

    /**
     * Used as a set of MACs already reported in the current scan; each value equals its key.
     */
    private final Map<String, String> foundMacs = new ConcurrentHashMap<>();
    private final List<DeviceInfo> foundDevices = new ArrayList<>();
    /**
     * Null until a device is selected, so step results that arrive earlier are dropped. Each
     * selection replaces the machine and its results.
     */
    private ProgressMachine progressMachine;

    @Override
    public DeviceConnectContract createModel() {
        return new DeviceConnectPresenter(this);
    }

    private void startScan() {
        if (!isUiDestroyed()) {
            getView().showScanning();
            // Clearing both collections lets a new scan report devices found in an earlier one.
            foundMacs.clear();
            foundDevices.clear();
            getModel().searchDevices(getView().getContext());
        }
    }

    @Override
    public void showMessage(String mac) {
        // Device info is requested only for a MAC that passes the format check.
        if (BluetoothUtils.checkMac(mac)) {
            getModel().fetchDeviceInfo(mac);
        }
    }

    @Override
    public void showDeviceInfo(DeviceInfo deviceInfo) {
        if (!isUiDestroyed()) {
            getView().showDeviceDetail(deviceInfo);
        }
    }

    @Override
    public void onLocalInsertResult(boolean isSuccessful) {
        if (progressMachine == null || progressMachine.getProgress() == null) {
            return;
        }
        // A result that arrives in any other state is ignored. For example, a late save result
        // after ADD_DEVICE_FINISH does not move the machine.
        if (progressMachine.getProgress() == AddDeviceProgress.DEVICE_INFO_ON_LOCAL) {
            progressMachine.process(isSuccessful);
        }
    }

    @Override
    public void onCloudSyncResult(boolean isConnected) {
        if (progressMachine == null || progressMachine.getProgress() == null) {
            return;
        }
        if (progressMachine.getProgress() == AddDeviceProgress.DEVICE_INFO_ON_CLOUD) {
            // The flag is passed on as the upload outcome; the cloud state records it and moves on
            // to the local save.
            progressMachine.process(isConnected);
        }
    }

    @Override
    public DeviceInfo getConnectedDevice() {
        return getModel().getCurrentDevice();
    }

    @Override
    public void onConnectResult(boolean isConnected) {
        if (progressMachine == null || progressMachine.getProgress() == null) {
            return;
        }
        if (progressMachine.getProgress() == AddDeviceProgress.DEVICE_CONNECT) {
            progressMachine.process(isConnected);
        }
    }

    @Override
    public void onDeviceFound(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            LogUtils.d(AddDevicePresenter.class.getSimpleName(), "onFoundDevice deviceInfo is null");
            return;
        }
        // A device with an invalid MAC, or one already seen in this scan, is dropped, so a device
        // reported twice is shown once.
        if (!BluetoothUtils.checkMac(deviceInfo.getDeviceBtMac())
                || foundMacs.containsKey(deviceInfo.getDeviceBtMac())) {
            return;
        }
        foundMacs.put(deviceInfo.getDeviceBtMac(), deviceInfo.getDeviceBtMac());
        foundDevices.add(deviceInfo);
        LogUtils.d(AddDevicePresenter.class.getSimpleName(),
                "onFoundDevice+deviceInfo:" + BluetoothUtils.convertMac(deviceInfo.getDeviceBtMac()));
        // An empty name, or one containing "NAT", is replaced by the English spreading name from
        // the database. With no matching row, the name is kept.
        if (TextUtils.isEmpty(deviceInfo.getSpreadingName()) || deviceInfo.getSpreadingName().contains("NAT")) {
            DbMainHelp dbMainHelp = DbMainHelpDaoManager.queryDevice(deviceInfo.getDeviceProductId());
            if (dbMainHelp != null) {
                deviceInfo.setSpreadingName(dbMainHelp.getDeviceNameSpreadingEn());
            }
        }
        if (!isUiDestroyed()) {
            getView().showConnectResult(deviceInfo);
        }
    }

    @Override
    public void onDeviceConnected(String address, boolean isConnected) {
        // The view update is posted to the UI thread, and the destroyed check runs there at the
        // time of the update.
        ThreadUtils.runOnUiThread(() -> {
            if (!isUiDestroyed()) {
                getView().updateDeviceState(address, isConnected);
            }
        });
    }

    @Override
    public void onDeviceInfoResult(boolean isReady) {
        if (progressMachine == null || progressMachine.getProgress() == null) {
            return;
        }
        if (progressMachine.getProgress() == AddDeviceProgress.DEVICE_INFO_OBTAIN) {
            progressMachine.process(isReady);
        }
    }

    @Override
    public void refreshDevices() {
        if (isUiDestroyed()) {
            LogUtils.d(AddDevicePresenter.class.getSimpleName(), "initScanDevices isUiDestroy() is true");
            return;
        }
        boolean isLocalAllowed = LocationPermissionUtils.isLocationSwitchOn(getView().getContext());
        boolean isAllowed = LocationPermissionUtils.isLocationGranted(getView().getContext());
        // Scanning needs both the system location switch on and the location permission granted.
        if (isLocalAllowed && isAllowed) {
            startScan();
        } else {
            // With the switch on, the text says the permission is missing; otherwise it says the
            // location service is off.
            getView().initLocationServiceView(isLocalAllowed
                    ? getView().getContext().getResources().getString(R.string.device_location_permission)
                    : getView().getContext().getResources().getString(R.string.device_location_service));
            if (isLocalAllowed) {
                // Location is a runtime permission from Android M on, so scanning is hidden there.
                // Older versions scan anyway.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 未获取位置信息权限，则隐藏Scan按钮
                    getView().hideScanning();
                } else {
                    // 未获取位置信息权限，则显示Scan按钮
                    startScan();
                }
            } else {
                // 未打开位置信息，则显示权限对话框
                getView().showPairingDialog(
                        getView().getContext().getResources().getString(R.string.request_scan_permission),
                        getView().getContext().getResources().getString(R.string.request_scan_confirm_text));
            }
        }
    }

    @Override
    public void onSearchFinished() {
        // Signals the end of a scan by showing the empty view on the UI thread.
        ThreadUtils.runOnUiThread(() -> {
            if (!isUiDestroyed()) {
                getView().showEmptyView();
            }
        });
    }

    @Override
    public void dismissProgress() {
        // Stops the model's state callbacks; the machine itself is left as it is.
        getModel().removeStatesListeners();
    }

    @Override
    public void onDeviceSelected(final String targetMac) {
        // For each step the listener shows the device list, then starts the model call for that
        // index; index 4 only shows the list. Trace: process(true) moves READY to CONNECT, which
        // calls connectDevice(targetMac). Then onConnectResult(true) moves to DEVICE_INFO_OBTAIN,
        // which calls fetchDeviceInfo(targetMac).
        progressMachine = new ProgressMachine(state -> {
            // The destroyed check happens before posting, so the posted call itself does not check
            // again.
            if (!isUiDestroyed()) {
                ThreadUtils.runOnUiThread(() -> getView().showDeviceList());
            }

            switch (state) {
                // 连接音箱
                case 0:
                    getModel().connectDevice(targetMac);
                    break;
                // 获取音箱信息
                case 1:
                    getModel().fetchDeviceInfo(targetMac);
                    break;
                // 上传云端
                case 2:
                    getModel().addDevice();
                    break;
                // 保存到本地
                case 3:
                    getModel().addDeviceLocally();
                    break;
                default:
                    break;
            }
        });

        // 开始
        progressMachine.process(true);
    }

    @Override
    public ProgressMachine getProgressMachine() {
        // Returns null if no device has been selected yet.
        return progressMachine;
    }
}
