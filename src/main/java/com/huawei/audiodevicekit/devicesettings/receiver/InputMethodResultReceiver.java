/*
 * Forwards each received result code to DeviceSettingsActivity.setDialogState, delivered through
 * the handler passed to the constructor. The activity is held weakly, so the receiver does not
 * keep it alive, and results that arrive after it is collected are dropped.
 */
package com.huawei.audiodevicekit.devicesettings.receiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.huawei.audiodevicekit.devicesettings.view.DeviceSettingsActivity;

import java.lang.ref.WeakReference;

/**
 * 获取键盘弹框状态的接收器
 *
 */
@SuppressLint("ParcelCreator")
public class InputMethodResultReceiver extends ResultReceiver {

    private WeakReference<DeviceSettingsActivity> activityRef;

    /**
     * 构造
     *
     * @param activity 设置后更新dialog
     * @param handler handler
     */
    public InputMethodResultReceiver(DeviceSettingsActivity activity, Handler handler) {
        super(handler);
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (activityRef == null) {
            return;
        }
        DeviceSettingsActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.setDialogState(resultCode);
    }
}
