package com.huawei.audiodevicekit.hwid.callback;

import com.huawei.audiodevicekit.hwid.bean.MobileUserInfo;

/**
 * Told the user info once the account user-info service has answered.
 */
public interface UserInfoCallback {
    /**
     * onUserInfo
     *
     * @param mobileUserInfo mobileUserInfo
     */
    void onUserInfo(MobileUserInfo mobileUserInfo);
}
