/*
 * Ties account login state and app-upgrade checks to a DeviceSettingsView. showRetry registers a
 * login-state listener under the key "AccountCenterPresenter", and updateTitle removes it using
 * that same key. initViews starts an interactive login whose callbacks send the display name and
 * avatar to the view. refreshList and showEmpty add and remove this presenter as an upgrade
 * listener. hideRetry starts a version check, and the callbacks onUpdateFound and onNoUpdate turn
 * its result into setConnected(true) or setConnected(false). Account and upgrade callbacks post
 * their view updates through ThreadUtils.runOnUiThread, while dismissDialog updates the view on
 * the calling thread.
 */
package com.huawei.audiogenesis.presenter;

import android.app.Activity;
import android.content.Context;

import com.huawei.audiodevicekit.appupgrade.manager.AppUpgradeApi;
import com.huawei.audiodevicekit.appupgrade.bean.AudioUpgradeInfo;
import com.huawei.audiodevicekit.hwid.api.HwAccountApi;
import com.huawei.audiodevicekit.hwid.bean.MobileUserInfo;
import com.huawei.audiodevicekit.hwid.login.AccountListener;
import com.huawei.audiodevicekit.hwid.login.SignInCallback;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiogenesis.anc.ModeContract;
import com.huawei.audiogenesis.anc.ModePresenter;
import com.huawei.audiogenesis.contract.DeviceSettingsView;
import com.huawei.audiogenesis.contract.MainView;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.mvp.presenter.ViewAwarePresenter;

import java.util.List;

/**
 * The presenter of AccountCenter
 */
public class AccountCenterPresenter extends ViewAwarePresenter<DeviceSettingsView, ModeContract>
        implements MainView, ModeContract.ModeView, AppUpgradeApi.UpgradeCallback {
    @Override
    public void showRetry() {
        // The key string must match the one passed to unregisterLoginStateListener in updateTitle,
        // or that call will not refer to this registration.
        HwAccountApi.getInstance().registerLoginStateListener("AccountCenterPresenter", new AccountListener() {
            @Override
            public void onAuthSuccess(AuthHuaweiId model) {
                LogUtils.i("AccountCenterPresenter", "on hwAccount login");
                if (!isViewAttached() && model != null) {
                    ThreadUtils.runOnUiThread(
                        () -> getView().showDeviceName(model.getDisplayName(), model.getAvatarUriString()));
                }
            }

            @Override
            public void onUserInfo(MobileUserInfo info) {
                LogUtils.i("AccountCenterPresenter", "on hwAccount H5 login");
                if (!isViewAttached() && info != null) {
                    ThreadUtils.runOnUiThread(
                        () -> getView().showDeviceName(info.getDisplayName(), info.getHeadPictureURL()));
                }
            }

            // A login-state error is treated as logout: the view's device list is cleared on the
            // UI thread.
            @Override
            public void onError() {
                LogUtils.i("AccountCenterPresenter", "on hwAccount logout");
                if (isViewAttached()) {
                    return;
                }
                ThreadUtils.runOnUiThread(() -> getView().clearDevices());
            }
        });
    }

    @Override
    public void hideRetry() {
        // The result of this check is reported through onUpdateFound and onNoUpdate, the
        // UpgradeCallback methods this presenter implements; refreshList adds it as a listener and
        // showEmpty removes it.
        AppUpgradeApi.getInstance().checkAppVersion();
    }

    @Override
    public void showEmpty() {
        AppUpgradeApi.getInstance().removeListener(this);
    }

    @Override
    public void refreshList() {
        AppUpgradeApi.getInstance().addListener(this);
    }

    @Override
    public void showError() {
        // The view is cast to Activity, so a view that is not an Activity throws
        // ClassCastException here.
        AppUpgradeApi.getInstance().openUpgradePage((Activity) getView());
    }

    @Override
    public void initViews(Context context) {
        HwAccountApi.getInstance().login(context, new SignInCallback() {
            @Override
            public void onUserInfo(MobileUserInfo info) {
                LogUtils.i("AccountCenterPresenter", "hwAccount H5 login success");
                // The agreement step runs only on the H5 user-info path, not in onSuccess.
                HwAccountApi.getInstance().signingAgreements();
                if (!isViewAttached() && info != null) {
                    ThreadUtils.runOnUiThread(
                        () -> getView().showDeviceName(info.getDisplayName(), info.getHeadPictureURL()));
                }
            }

            @Override
            public void onSuccess(AuthHuaweiId model) {
                LogUtils.i("AccountCenterPresenter", "hwAccount login success");
                if (!isViewAttached() && model != null) {
                    ThreadUtils.runOnUiThread(
                        () -> getView().showDeviceName(model.getDisplayName(), model.getAvatarUriString()));
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // A failed login only logs its error code; the view keeps whatever it showed
                // before.
                LogUtils.i("AccountCenterPresenter", "hwAccount login fail: " + errorCode);
            }
        });
    }

    @Override
    public void onUpdateFound(List<AudioUpgradeInfo> updateList) {
        // The contents of the update list are ignored; only the fact that an update was found
        // reaches the view.
        ThreadUtils.runOnUiThread(() -> getView().setConnected(true));
    }

    @Override
    public void dismissDialog() {
        if (isViewAttached()) {
            return;
        }
        // Name and avatar are read from the account API's current values, not from a callback
        // model.
        getView().showDeviceName(HwAccountApi.getInstance().getDisplayName(), HwAccountApi.getInstance().getAvatarUrl());
    }

    @Override
    public void onNoUpdate() {
        ThreadUtils.runOnUiThread(() -> getView().setConnected(false));
    }

    @Override
    public void updateTitle() {
        // Undoes the registration made in showRetry.
        HwAccountApi.getInstance().unregisterLoginStateListener("AccountCenterPresenter");
    }

    @Override
    public ModeContract getModel() {
        // Each call builds a new ModePresenter that is bound to this presenter.
        return new ModePresenter(this);
    }
}
