/*
 * Handles account-center events from HuaweiLoginImpl.gotoAccountCenter. Sign-out clears the
 * session through logout, and token expiry starts a silent login whose AccountCenterLoginListener
 * reopens the H5 center with the same context.
 */
package com.huawei.audiodevicekit.hwid.api;

import android.content.Context;

import com.huawei.audiodevicekit.hwid.login.AccountCenterCallback;

class H5AccountCenterCallback implements AccountCenterCallback {
    final HwAccountApi api;

    final Context context;

    H5AccountCenterCallback(HwAccountApi api, Context context) {
        this.api = api;
        this.context = context;
    }

    @Override
    public void onSignedOut() {
        api.logout();
    }

    @Override
    public void onTokenExpired() {
        api.loginSilent(context, new AccountCenterLoginListener(this));
    }
}
