package com.huawei.audiodevicekit.ota.contract;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.mvp.presenter.ContextView;

/**
 * Declares the device upgrade screen's display calls, extending ContextView: progress and state
 * values, version, serial and DeviceInfo details, error messages and codes, and separate enable
 * flags for the switch, check and upgrade controls.
 */
public interface UpgradeView extends ContextView {
    void setSwitchEnabled(boolean isEnabled);

    void setProgressValue(int progressValue);

    void setUpgradeState(int state);

    void showMessage(String errorMessage);

    void updateSilentFlag(String newVersion, boolean hasNewVersion);

    void showVersion(String str);

    void setCheckEnabled(boolean isEnabled);

    void showDeviceInfo(DeviceInfo deviceInfo);

    void showSerial(String serial);

    void setDownloading(boolean z);

    void showErrorCode(int i);

    void setUpgradeEnabled(boolean isEnabled);

    void showProgress(int progress);
}
