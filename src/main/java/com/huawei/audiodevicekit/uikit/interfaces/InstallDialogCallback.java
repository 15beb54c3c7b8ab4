package com.huawei.audiodevicekit.uikit.interfaces;

/**
 * Hears the buttons of the "install the app" dialog.
 */
public interface InstallDialogCallback {
    void clickInstall();

    void clickLater();
}
