/*
 * Declares the state the upgrade screen holds and shows during a device upgrade. It has paired
 * setters and getters for update state, OTA parameters and version name, progress read back
 * through getProgress, and display calls for steps, retry, success and cancellation. It extends
 * the mvp Presenter type and also takes Bluetooth device-state listeners.
 */
package com.huawei.audiodevicekit.ota.contract;

import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ota.OTAParams;
import com.huawei.audiodevicekit.ota.entity.UpdateStateEnum;
import com.huawei.mvp.presenter.Presenter;

public interface UpgradeStateView extends Presenter {
    boolean isUpgradeAvailable();

    void resetUpgrade();

    void showUpgradeDialog(String filePath, boolean isVdpFileType, long versionId);

    int getProgress();

    void showUpgradeStep(int workMode);

    void showUpgradeSuccess();

    void resetProgress();

    void setAutoUpgrade(Boolean isAutoUpgrade);

    void showVersionName(String versionName);

    void setUpdateState(UpdateStateEnum state);

    void setDownloadFinished(boolean isSilentUpgrade);

    void showOtaParams(OTAParams otaParams);

    boolean isDeviceConnected();

    String getFilePath();

    /**
     * Varargs, so one call may register several listeners or none.
     */
    void registerDeviceListeners(IBtDeviceStatesListener... listeners);

    void updateDeviceState(String filePath, boolean isAutoUpgrade);

    String getVersionName();

    UpdateStateEnum getUpdateState();

    OTAParams getOtaParams();

    void showRetry(int progress);

    void showMessageText(String keyString);

    void showUpdateInfo(String deviceTag, String deviceMac, String softwareVersion);

    void showDeviceName(String tag);

    void setRebootRequired(boolean z);

    void hideLoading();

    void showCancelled();
}
