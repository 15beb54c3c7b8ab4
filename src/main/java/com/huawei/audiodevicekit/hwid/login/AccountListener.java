package com.huawei.audiodevicekit.hwid.login;

import com.huawei.audiodevicekit.hwid.bean.MobileUserInfo;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * AccountListener
 *
 */
public interface AccountListener {

    /**
     * onAuthSuccess
     *
     * @param authHuaweiId AuthHuaweiId
     */
    void onAuthSuccess(AuthHuaweiId authHuaweiId);

    /**
     * onUserInfo
     *
     * @param mobileUserInfo mobileUserInfo
     */
    void onUserInfo(MobileUserInfo mobileUserInfo);

    /**
     * onError
     */
    void onError();
}
