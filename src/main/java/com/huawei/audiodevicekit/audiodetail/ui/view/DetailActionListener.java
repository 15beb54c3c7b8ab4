/*
 * Forwards AI Life login results to the detail activity. A successful login calls the activity's
 * onAiLifeLoginSuccess, while a failure registers this same listener again through CallbackUtils
 * instead of notifying the activity.
 */
package com.huawei.audiodevicekit.audiodetail.ui.view;

import com.huawei.audiodevicekit.ailifebridge.callback.CallbackUtils;
import com.huawei.audiodevicekit.ailifebridge.callback.LoginListener;

public final class DetailActionListener implements LoginListener {
    public final DeviceDetailActivity activity;
    public DetailActionListener(DeviceDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onLoginSuccess() {
        activity.onAiLifeLoginSuccess();
    }

    @Override
    public void onLoginFailure() {
        CallbackUtils.registerLoginListener(this);
    }
}
