/*
 * Only logs the result of the silent login that init installs as TokenManager's token-request
 * runnable, and ignores onUserInfo. Saving or logout still happens in HwAccountApi.loginSilent and
 * loginFailed.
 */
package com.huawei.audiodevicekit.hwid.api;

import com.huawei.audiodevicekit.hwid.bean.MobileUserInfo;
import com.huawei.audiodevicekit.hwid.login.SignInCallback;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

class SilentLoginCallback implements SignInCallback {

    SilentLoginCallback(HwAccountApi outer) {
    }

    @Override
    public void onSuccess(AuthHuaweiId authHuaweiId) {
        LogUtils.i(HwAccountApi.TAG, "loginSilent onSuccess");
    }

    @Override
    public void onFailed(int errorStatus) {
        LogUtils.e(HwAccountApi.TAG, "loginSilent onFailed: " + errorStatus);
    }

    @Override
    public void onUserInfo(MobileUserInfo mobileUserInfo) {
    }
}
