package com.huawei.audiodevicekit.ota.contract;

import android.content.Intent;

import com.huawei.mvp.presenter2.Presenter;

/**
 * View contract for the main OTA screen. It extends the presenter2 Presenter type rather than
 * ContextView.
 */
public interface MainView extends Presenter {
    void showToast(String str);

    void dismissDialog();

    void showFileName(String str);

    void setUpgrading(boolean z);

    void showFileInfo(String str, String str2);

    void showNoUpdate();

    void refreshDeviceInfo();

    void showChecking();

    void showErrorMessage(String str);

    String getDeviceMac();

    String getCurrentVersion();

    void launchIntent(Intent intent);
}
