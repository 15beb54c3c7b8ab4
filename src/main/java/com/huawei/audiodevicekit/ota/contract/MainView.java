package com.huawei.audiodevicekit.ota.contract;

import android.content.Intent;

import com.huawei.mvp.presenter.Presenter;

/**
 * View contract for the main OTA screen. It extends the mvp Presenter type rather than
 * ContextView.
 */
public interface MainView extends Presenter {
    void showToast(String message);

    void dismissDialog();

    void showFileName(String str);

    void setUpgrading(boolean upgrading);

    void showFileInfo(String productId, String deviceSubModelId);

    void showNoUpdate();

    void refreshDeviceInfo();

    void showChecking();

    void showErrorMessage(String str);

    String getDeviceMac();

    String getCurrentVersion();

    void launchIntent(Intent intent);
}
