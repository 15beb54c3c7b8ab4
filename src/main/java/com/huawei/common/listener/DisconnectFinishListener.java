/*
 * Closes the given Activity once the device at the given address reports that it has disconnected,
 * first showing a short disconnect toast if asked to. Connect events and A2DP state changes are
 * ignored.
 */
package com.huawei.common.listener;

import android.app.Activity;

import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;

public class DisconnectFinishListener extends ConnectStateListener {
    private Activity activity;
    private boolean isShowToast;

    public DisconnectFinishListener(String address, Activity activity, boolean isShowToast) {
        super(address);
        this.activity = activity;
        this.isShowToast = isShowToast;
    }

    @Override
    public void onConnectStateChanged(boolean connect) {
        // Only a disconnect acts; a reconnect event leaves the Activity open.
        if (!connect) {
            if (isShowToast) {
                ToastUtils.showShortToast(activity.getResources().getString(R.string.health_cervical_disconnect));
            }
            // Runs whether or not the toast was shown.
            activity.finish();
        }
    }

    @Override
    public void onA2dpStateChanged(boolean state) {
    }

}
