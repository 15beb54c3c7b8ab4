/*
 * Pair of outcome calls that fetchLoginInfo makes on the listener it is given.
 */
package com.huawei.audiodevicekit.ailifebridge.callback;

public interface LoginListener {
    void onLoginSuccess();

    void onLoginFailure();
}
