/*
 * Connects the AppUpgradeApi singleton to the upgrade screen. It registers itself to receive
 * version-check results and download events, and turns them into view calls posted to the UI
 * thread. The activity calls startListening on resume, stopListening on pause, and startDownload
 * when a row's button is tapped. A found list is passed on as is, and no update is passed as an
 * empty list. Download start, progress, finish and failure become per-package progress text, a
 * path, or a failure notice.
 */
package com.huawei.audiodevicekit.appupgrade.presenter;

import com.huawei.audiodevicekit.appupgrade.bean.AudioUpgradeInfo;
import com.huawei.audiodevicekit.appupgrade.contract.AppUpgradeModel;
import com.huawei.audiodevicekit.appupgrade.contract.AppUpgradePresenter;
import com.huawei.audiodevicekit.appupgrade.contract.CheckAppUpgradeView;
import com.huawei.audiodevicekit.appupgrade.manager.AppDownloadManager;
import com.huawei.audiodevicekit.appupgrade.manager.AppUpgradeApi;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级点实现类
 */
public class AppUpgradePresenterImpl extends ViewAwarePresenter<CheckAppUpgradeView, AppUpgradeModel>
        implements AppUpgradePresenter, AppUpgradeApi.UpgradeCallback, AppDownloadManager.DownloadCallback {
    @Override
    public void onUpdateFound(final List<AudioUpgradeInfo> appUpgradeList) {
        if (isViewAttached()) {
            return;
        }

        ThreadUtils.runOnUiThread(() -> getView().showAppList(appUpgradeList));
    }

    @Override
    public void onStart(String packageName) {
        if (isViewAttached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().showProgress(packageName, "0%"));
    }

    @Override
    public void onProgress(String packageName, int progress) {
        if (isViewAttached()) {
            return;
        }
        // Progress is an integer percentage turned into label text, e.g. 42 becomes "42%", which
        // the adapter shows on the row's disabled button.
        ThreadUtils.runOnUiThread(() -> getView().showProgress(packageName, progress + "%"));
    }

    @Override
    public void onFinish(String packageName, String path) {
        if (isViewAttached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().showDownloadPath(packageName, String.valueOf(path)));
    }

    @Override
    public void onFail(String packageName, String error) {
        if (isViewAttached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().showDownloadFail(packageName));
    }

    @Override
    public void stopListening() {
        AppUpgradeApi.getInstance().removeListener(this);
    }

    @Override
    public void startDownload(AudioUpgradeInfo apkUpgradeInfo) {
        if (apkUpgradeInfo == null) {
            return;
        }
        // This presenter is also the download callback, so the onXxx progress events come back
        // here.
        AppUpgradeApi.getInstance().startUpgrade(apkUpgradeInfo, this);
    }

    @Override
    public void startListening() {
        AppUpgradeApi.getInstance().addListener(this);
        // Registration comes before the check so that a result reported by checkAppVersion can
        // reach this presenter.
        AppUpgradeApi.getInstance().checkAppVersion();
    }

    @Override
    public void onNoUpdate() {
        if (isViewAttached()) {
            return;
        }

        // An empty list, not null, makes the view show its no-version layout.
        ThreadUtils.runOnUiThread(() -> getView().showAppList(new ArrayList<>()));
    }

    @Override
    public AppUpgradeModel getModel() {
        // Returns a fresh anonymous model on each call; the model interface declares no methods.
        return new AppUpgradeModel() {
        };
    }
}
