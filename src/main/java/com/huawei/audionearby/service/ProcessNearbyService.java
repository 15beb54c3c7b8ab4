/*
 * Runs each incoming intent on the IntentService worker thread and passes its extras to
 * NearbyEventManager, together with the application context. An intent that carries no extras is
 * logged and dropped.
 */
package com.huawei.audionearby.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audionearby.control.NearbyEventManager;

public class ProcessNearbyService extends IntentService {
    public ProcessNearbyService() {
        super("ProcessNearbyService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.e("ProcessNearbyService", "process pid : " + android.os.Process.myPid());
        Bundle bundle = intent.getExtras();
        // Without extras there is no event to dispatch, so this work item ends here.
        if (bundle == null) {
            LogUtils.e("AudioNearby", "NearbyEventManager eventHandle bundle null");
            return;
        }
        NearbyEventManager.getInstance().handleEvent(ContextUtils.getAppContext(), bundle);
    }
}
