/*
 * Unpairs a device after the user confirms a warning dialog, using a PdlUnpairRepository bound to
 * the current device MAC, and hands the unpair result to the view's switch state.
 */
package com.huawei.audiodevicekit.dualconnect.presenter;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.dualconnect.contract.DeviceNamePresenter;
import com.huawei.audiodevicekit.dualconnect.contract.RemoveDeviceView;
import com.huawei.audiodevicekit.dualconnect.repository.PdlUnpairRepository;
import com.huawei.audiodevicekit.dualconnect.repository.UnpairRepository;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * Unpair取消配对
 *
 */
public class PdlUnpairPresenter extends ViewAwarePresenter<RemoveDeviceView, UnpairRepository>
        implements DeviceNamePresenter, UnpairRepository.UnpairListener {
    private static final String TAG = "PdlUnpairPresenter";

    @Override
    public void showDeviceName(String deviceMac) {
        // An invalid MAC ends the flow after logging, without any dialog.
        if (!BluetoothUtils.checkMac(deviceMac)) {
            LogUtils.i(TAG, "mac not available, finish");
            return;
        }
        // 弹出移除设备提示
        if (!isViewAttached()) {
            // The unpair command is sent only from the dialog's confirm callback, using the MAC
            // captured from this call rather than the one the repository was built with.
            getView().removeDeviceWarning((dialog, which) -> getModel().unpairDevice(deviceMac));
        }
    }

    @Override
    public void onViewDetached(RemoveDeviceView view) {
        // Unregisters the repository's listeners so that no unpair results arrive after detach.
        this.getModel().unregisterListeners();
    }

    @Override
    public void onUnpairResult(boolean result) {
        if (!isViewAttached()) {
            getView().showSwitchState(result);
        }
    }

    @Override
    public UnpairRepository createModel() {
        // Read once, at model creation, from AudioBluetoothApi.
        String deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        return new PdlUnpairRepository(deviceMac, this);
    }
}
