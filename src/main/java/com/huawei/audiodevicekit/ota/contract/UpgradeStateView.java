package com.huawei.audiodevicekit.ota.contract;

import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTAParams;
import com.huawei.audiodevicekit.ota.entity.UpdateStateEnum;
import com.huawei.mvp.presenter2.Presenter;

/**
 * Contract for an upgrade in progress. It carries the update state, negotiated OTA params,
 * progress, file path and version name.
 */
public interface UpgradeStateView extends Presenter {
    boolean isUpgradeAvailable();

    void resetUpgrade();

    void showUpgradeDialog(String str, boolean z, long j);

    int getProgress();

    void showUpgradeStep(int i);

    void showUpgradeSuccess();

    void resetProgress();

    void setAutoUpgrade(Boolean bool);

    void showVersionName(String str);

    void setUpdateState(UpdateStateEnum updateStateEnum);

    void setDownloadFinished(boolean z);

    void showOtaParams(OTAParams oTAParams);

    boolean isDeviceConnected();

    String getFilePath();

    /**
     * Varargs, so several Bluetooth device state listeners can be registered in one call.
     */
    void registerDeviceListeners(IBtDeviceStatesListener... iBtDeviceStatesListenerArr);

    void updateDeviceState(String str, boolean z);

    String getVersionName();

    UpdateStateEnum getUpdateState();

    OTAParams getOtaParams();

    void showRetry(int i);

    void showMessageText(String str);

    void showUpdateInfo(String str, String str2, String str3);

    void showDeviceName(String str);

    void setRebootRequired(boolean z);

    void hideLoading();

    void showCancelled();
}
