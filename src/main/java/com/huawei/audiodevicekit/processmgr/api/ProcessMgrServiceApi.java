/*
 * Provides the process-manager service, registered with the router under the path that the
 * scheduler job also looks up. A single stored boolean, read by isProcessRunning, gates the work:
 * initProcess and dispatch send nothing when it is false. startProcess starts the nearby manager
 * and schedules the one-shot job that starts or stops the background services. initProcess and
 * dispatch instead send an Intent straight to LocalProcessService, tagged with an event id, and
 * dispatch also adds device details.
 */
package com.huawei.audiodevicekit.processmgr.api;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.core.processmgr.ProcessMgrService;
import com.huawei.audiodevicekit.processmgr.service.ProcessSchdulerService;
import com.huawei.audiodevicekit.processmgr.service.local.LocalProcessService;
import com.huawei.audiodevicekit.processmgr.util.BatteryUtils;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audionearby.core.NearbyManager;

@Route(path = "/processmgr/service/ProcessMgrServiceApi")
public class ProcessMgrServiceApi implements ProcessMgrService {
    /**
     * Set to true by init and read by isReady.
     */
    private boolean started;

    public ProcessMgrServiceApi() {
        started = false;
    }

    @Override
    public void init(Context context) {
        LogUtils.i("ProcessMgrServiceImp", "init");
        started = true;
    }

    @Override
    public void release() {
        NearbyManager.getInstance().destroy();
    }

    @Override
    public boolean isReady() {
        return started;
    }

    @Override
    public void startProcess() {
        NearbyManager.getInstance().init(ContextUtils.getAppContext());
        // Below API 21 no job is scheduled, so this call only starts the nearby manager.
        startSchedulerJob(ContextUtils.getAppContext());
    }

    @Override
    public boolean isProcessRunning() {
        // A missing key counts as off, so no intents are sent until the flag has been stored as
        // true.
        return SpUtils.getInstance().getBoolean("connect_window_switch", false);
    }

    /**
     * schedule the one-shot process job.
     *
     * @param context the application context.
     */
    public void startSchedulerJob(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ProcessSchdulerService.scheduleJob(context);
        }
    }

    @Override
    public void initProcess(Context context) {
        if (!isProcessRunning()) {
            return;
        }
        try {
            Intent localIntent = new Intent(context, LocalProcessService.class);
            localIntent.putExtra("DEVICE_EVENT_ID", 6);
            // Starting a service can throw either of these, for example when the app is in the
            // background on newer Android versions; both are logged and the start is dropped.
            context.startService(localIntent);
        } catch (SecurityException e) {
            LogUtils.e("AudioNearby", "Failed to start LocalProcessService -- no Permission");
        } catch (IllegalStateException e) {
            LogUtils.e("AudioNearby",
                "Failed to start LocalProcessService -- application state not in the foreground");
        }
    }

    @Override
    public void stopProcess(Context context) {
        // Android 6.0+: only when the app is not yet exempt from battery optimizations
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The method stops nothing itself; its only effect is the exemption request made
            // through BatteryUtils.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(context.getPackageName())) {
                BatteryUtils.requestIgnoreBatteryOptimizations(context);
            }
        }
    }

    @Override
    public void dispatch(Context context, Object message) {
        if (!isProcessRunning()) {
            return;
        }
        try {
            DeviceMessage deviceMessage = (DeviceMessage) message;
            Intent intent = new Intent(context, LocalProcessService.class);
            intent.putExtra("DEVICE_EVENT_ID", 98);
            // Device fields are added only when a battery object is present. For example, a
            // message whose getBattery() is null yields an intent with just the event id and
            // is_have_device_info set to true.
            if (deviceMessage != null && deviceMessage.getBattery() != null) {
                LogUtils.d("AudioNearby", "deviceMessage : " + deviceMessage.toString());
                intent.putExtra("model_id", deviceMessage.getModelId());
                intent.putExtra("sub_model_id", deviceMessage.getSubModelId());
                intent.putExtra("DEVICE_NAME", deviceMessage.getDeviceName());
                intent.putExtra("product_id", deviceMessage.getProductId());
                // Prefers the remote image path and falls back to the local path when the remote
                // one is null or empty.
                String imgUrl = TextUtils.isEmpty(deviceMessage.getImgPath()) ? deviceMessage.getLocalImgPath() : deviceMessage.getImgPath();
                intent.putExtra("device_img_url", imgUrl);
                intent.putExtra("BATTERY_INFO", deviceMessage.getBattery().getArrayBattery());
                intent.putExtra("BATTERY_CONNECT_STATE_INFO", deviceMessage.getConnState());
            }
            intent.putExtra("is_have_device_info", deviceMessage != null);
            context.startService(intent);
        } catch (SecurityException e) {
            LogUtils.e("AudioNearby", "Failed to start LocalProcessService -- no Permission");
        } catch (IllegalStateException e) {
            LogUtils.e("AudioNearby",
                "Failed to start LocalProcessService -- application state not in the foreground");
        }
    }
}
