/*
 * Reopens the H5 account center after a silent re-login delivers user info. Only loginFailed's
 * token-check path calls onUserInfo on this listener, so the relaunch happens only there;
 * onSuccess and onFailed do nothing.
 */
package com.huawei.audiodevicekit.hwid.api;

import com.huawei.audiodevicekit.hwid.bean.MobileUserInfo;
import com.huawei.audiodevicekit.hwid.login.SignInCallback;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

class AccountCenterLoginListener implements SignInCallback {
    final H5AccountCenterCallback outer;

    AccountCenterLoginListener(H5AccountCenterCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onUserInfo(MobileUserInfo mobileUserInfo) {
        outer.api.jumpToH5AccountCenter(outer.context);
    }

    @Override
    public void onSuccess(AuthHuaweiId authHuaweiId) {
    }

    @Override
    public void onFailed(int i) {
    }
}
