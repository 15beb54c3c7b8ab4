/*
 * Sits between a WearDetectionView and WearModel: calls arriving under the WearSettingView names
 * go to the model or to the Bluetooth API, and each state result coming back is recorded in
 * DeviceAbilityManager before being shown. showToast and showErrorMessage add and remove a
 * connection listener under the same "WearPresenter" tag, so they are meant to be paired for one
 * MAC.
 */
package com.huawei.audiodevicekit.wearsetting.presenter;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.storage.ability.DeviceAbilityManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.wearsetting.model.WearContract;
import com.huawei.audiodevicekit.wearsetting.model.WearModel;
import com.huawei.audiodevicekit.wearsetting.view.WearDetectionView;
import com.huawei.audiodevicekit.wearsetting.view.WearSettingView;
import com.huawei.mvp.presenter.ViewAwarePresenter;

public class WearPresenter extends ViewAwarePresenter<WearDetectionView, WearContract> implements WearSettingView,
    WearContract.Callback {
    private final AudioBluetoothApi bluetoothApi = AudioBluetoothApi.getInstance();

    @Override
    public void showWearDetection(boolean enable, String macAddress) {
        getBoundModel().setWearDetection(enable, macAddress);
    }

    @Override
    public void showMacAddress(String macAddress) {
        getBoundModel().queryWearState(macAddress);
    }

    @Override
    public void showErrorMessage(String macAddress) {
        bluetoothApi.removeStatesListener(macAddress, "WearPresenter");
    }

    @Override
    public WearContract getModel() {
        // The model gets this presenter as its callback, which is how onWearStateResult is reached
        // after a set or a query.
        return new WearModel(this);
    }

    @Override
    public void showToast(String macAddress) {
        bluetoothApi.registerStatesListener(macAddress, "WearPresenter", new ConnectStateListener(macAddress) {
            @Override
            public void onConnectStateChanged(boolean isConnected) {
                if (!isConnected && !isViewAttached()) {
                    LogUtils.d("WearPresenter", "registerStatesListener Connect false");
                    getView().showLoading();
                }
            }

            @Override
            public void onA2dpStateChanged(boolean isConnected) {}
        });
    }

    @Override
    public void onWearStateResult(String mac, int wearState) {
        // Only 1 counts as worn and maps to availability 1; any other value, including -1, maps to
        // 2.
        boolean wearStatus = wearState == 1;
        int availableState = wearStatus ? 1 : 2;
        DeviceAbilityManager.getInstance().updateState(mac, "wear_detection", availableState);

        // The view may already be detached when the asynchronous result arrives.
        if (getView() != null) {
            getView().showWearState(wearState);
        }
    }
}
