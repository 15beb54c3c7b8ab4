package com.huawei.audiodevicekit.hwid.login;

/**
 * Account center Call back.
 */

public interface AccountCenterCallback {
    /**
     * onSignedOut
     */
    void onSignedOut();

    /**
     * onTokenExpired
     */
    void onTokenExpired();

}
