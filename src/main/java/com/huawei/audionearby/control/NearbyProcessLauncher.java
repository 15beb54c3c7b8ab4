/*
 * Starts NearbyActivity in a new task with the event bundle, only for events 102 and 104, and only
 * when no dialog is stored in NearbyDialogManager. It also holds the current NearbyActivity, which
 * NearbyDialogManager uses to finish the screen when a dialog cannot be built.
 */
package com.huawei.audionearby.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audionearby.ui.NearbyActivity;

import java.util.concurrent.TimeUnit;

/**
 * NearbyProcessLauncher
 */
public class NearbyProcessLauncher {
    private static final String TAG = "AudioNearby";

    private static NearbyProcessLauncher sInstance = new NearbyProcessLauncher();

    /**
     * Set from outside through setActivity; read by NearbyDialogManager.finishNearby and by the
     * launch delay.
     */
    private NearbyActivity mActivity;

    /**
     * getInstance
     * @return NearbyProcessLauncher
     */
    public static NearbyProcessLauncher getInstance() {
        return sInstance;
    }

    public NearbyActivity getActivity() {
        return mActivity;
    }

    public void setActivity(NearbyActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 启动配对或者重连的nearby界面
     * @param bundle Bundle
     * @param context Context
     */
    public void startNearbyProcess(Bundle bundle, Context context) {
        if (bundle == null || context == null) {
            LogUtils.e(TAG, "startNearybyProcess bundle null or context null");
            return;
        }
        // A stored dialog blocks new launches until NearbyDialogManager.clearDialog resets it.
        if (NearbyDialogManager.getInstance().getDialog() != null) {
            LogUtils.i(TAG, "isDialogShowing return");
            return;
        }
        int event = bundle.getInt("DEVICE_EVENT_ID", 0);
        // Event 102 needs the app in the foreground, while 104 launches even from the background.
        if (!AppUtils.isAppForeground() && event == 102) {
            LogUtils.e(TAG, "app is no foreground");
            return;
        }
        if (event != 102 && event != 104) {
            LogUtils.e(TAG, "startNearbyProcess event can not send = " + event);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(ContextUtils.getAppContext(), NearbyActivity.class);
        // Needed because the activity is started from the application context rather than from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);

        Runnable r = () -> ContextUtils.getAppContext().startActivity(intent);
        long delay = 0L;
        // If the stored activity reports isCreated, the launch waits 800 ms; otherwise it is
        // posted with no delay.
        if (mActivity != null && mActivity.isCreated()) {
            delay = 800L;
        }

        ThreadUtils.postDelayed(r, delay, TimeUnit.MILLISECONDS);
    }
}
