package com.huawei.audiodevicekit.hwid.login;

import com.huawei.audiodevicekit.hwid.bean.MobileUserInfo;
import com.huawei.audiodevicekit.hwid.callback.UserInfoCallback;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * SignInCallback.
 *
 */
public interface SignInCallback extends UserInfoCallback {
    /**
     * onSuccess
     * @param huaweiId AuthHuaweiId
     */
    void onSuccess(AuthHuaweiId huaweiId);

    /**
     * onFailed
     * @param errorCode error code.
     */
    void onFailed(int errorCode);

    /**
     * onUserInfo
     * @param mobileUserInfo mobileUserInfo
     */
    void onUserInfo(MobileUserInfo mobileUserInfo);

}
