/*
 * Declares the screen-side calls for checking, downloading and showing a firmware version,
 * extending ContextView. A few members are queries the caller reads back: the device MAC, download
 * path, whether a check is running and whether the download is complete. The rest push text,
 * progress, errors, dialogs and enable flags to the screen.
 */
package com.huawei.audiodevicekit.ota.contract;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbVersionInfo;
import com.huawei.mvp.presenter.ContextView;

import java.util.List;

public interface CheckView extends ContextView {
    void showDownloadTip(String msg);

    String getDeviceMac();

    void setDownloadEnabled(boolean isEnabled);

    void showFileList(List<String> list);

    void resetCheck();

    void setDeviceState(String str, boolean z);

    void showDownloadError(String str);

    /**
     * strArr is varargs, so a call may pass any number of strings, including none.
     */
    void onPermissionResult(boolean z, String... strArr);

    void showConfirmDialog(String str, String str2, String str3, Runnable runnable, Runnable runnable2);

    void showCheckError(String msg);

    boolean isChecking();

    void setMandatory(boolean z);

    void showVersionText(String versionText);

    void dismissProgress();

    void showVersionCode(int i);

    String getDownloadPath();

    void showUpdateDialog(String str, String str2, boolean z);

    void showFilePath(String filePath);

    void setStatus(int i, boolean z);

    boolean isDownloadComplete();

    void showProgressPercent(int i);

    void showNoNetwork();

    void showVersionInfo(DbVersionInfo dbVersionInfo);
}
