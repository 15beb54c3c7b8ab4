package com.huawei.audiodevicekit.ota.contract;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.mvp.presenter.ContextView;

/**
 * View contract for the upgrade screen, built on ContextView. Progress, upgrade state and error
 * code all arrive as plain ints.
 */
public interface UpgradeView extends ContextView {
    void setSwitchEnabled(boolean z);

    void setProgressValue(int i);

    void setUpgradeState(int i);

    void showMessage(String str);

    void updateSilentFlag(String str, boolean z);

    void showVersion(String str);

    void setCheckEnabled(boolean z);

    void showDeviceInfo(DeviceInfo deviceInfo);

    void showSerial(String str);

    void setDownloading(boolean z);

    void showErrorCode(int i);

    void setUpgradeEnabled(boolean z);

    void showProgress(int i);
}
