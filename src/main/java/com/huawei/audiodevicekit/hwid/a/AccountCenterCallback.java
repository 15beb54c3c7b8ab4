package com.huawei.audiodevicekit.hwid.a;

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
