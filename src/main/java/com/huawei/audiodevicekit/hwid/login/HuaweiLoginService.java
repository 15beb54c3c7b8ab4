package com.huawei.audiodevicekit.hwid.login;

import androidx.annotation.NonNull;

/**
 * HuaweiLoginService .
 *
 */
public interface HuaweiLoginService {
    /**
     * signIn
     */
    void signIn();

    /**
     * gotoAccountCenter
     *
     * @param token    token value
     * @param callback AccountCenterCallback
     */
    void gotoAccountCenter(String token, @NonNull AccountCenterCallback callback);

    /**
     * signInH5
     *
     * @param callback SignInCallback
     */
    void signInH5(@NonNull SignInCallback callback);

    /**
     * signInSilent
     *
     * @param callback SignInCallback
     */
    void signInSilent(@NonNull SignInCallback callback);
}
