/*
 * Drives the smart HD codec feature by building a CodecManager for a device and forwarding its
 * codec and HQ-active events to the SmartHdCallback. It also reacts to a codec broadcast by
 * re-reading the codec type on a background executor. registerQualityReceiver creates the codec
 * listener and the quality-mode callback that startCodecManager hands to the manager, so it has to
 * run first. Query, set and refresh calls are ignored until startCodecManager has built the
 * manager, and also whenever the MAC fails BluetoothUtils.checkMac.
 */
package com.huawei.audiodevicekit.qualitymode.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.core.qualitymode.QualityModeService;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.qualitymode.codec.CodecManager;
import com.huawei.audiodevicekit.qualitymode.codec.CodecStateListener;
import com.huawei.audiodevicekit.qualitymode.codec.QualityModeReceiver;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * SmartHdRepository 智能高清 回调设置
 */
public class SmartHdRepository implements SmartHdDataSource {
    private static final String TAG = "SmartHdRepository";

    private SmartHdCallback callback;

    private CodecManager codecManager;

    private CodecStateListener codecListener;

    private QualityModeService.QualityMode qualityModeCallback;

    private QualityModeReceiver qualityReceiver;

    /**
     * 智能高清的设置
     *
     * @param callback codec播报
     */
    public SmartHdRepository(@NonNull SmartHdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void startCodecManager(String mac, boolean isAutoSwitch) {
        // Each call replaces the previous manager, and the listeners passed in are whatever
        // registerQualityReceiver last created.
        codecManager = new CodecManager(mac, codecListener);
        // App-side control is enabled exactly when automatic switching is off.
        codecManager.setAppSetEnabled(!isAutoSwitch);
        codecManager.addHqActiveListener(qualityModeCallback);
        codecManager.registerHdNotify(mac, TAG);
    }

    @Override
    public void getSmartHdState(String deviceMac) {
        if (codecManager == null || !BluetoothUtils.checkMac(deviceMac)) {
            LogUtils.d(TAG, "getSmartHdState codecManager is null or mac is error");
            return;
        }
        codecManager.bindDevice(deviceMac);
        codecManager.initActiveStatus();
    }

    @Override
    public void registerQualityReceiver(Context context, String mac) {
        codecListener = new CodecStateListener() {
            @Override
            public void onCodecSupportResult(boolean isSupported, boolean isEnabled, int codecType) {
                callback.onCodecStateChanged(isSupported, isEnabled, codecType);
            }

            @Override
            public void onHqStateChanged(boolean isSupported, boolean isEnabled) {
            }
        };

        qualityModeCallback = codeType -> callback.onQualityModeChanged(codeType);
        qualityReceiver = new QualityModeReceiver();
        // The codec lookup runs on ExecutorHolder's executor rather than the broadcast thread, and
        // its duration is logged. codecManager is read when the broadcast arrives, so a manager
        // started after registration is still used.
        qualityReceiver.setListener(() -> ExecutorHolder.getInstance().execute(() -> {
            if (codecManager == null) {
                LogUtils.d(TAG, "qualityModeReceiver codeManager is null");
                return;
            }
            long startTime = System.currentTimeMillis();
            int codecType = codecManager.getCodecType(mac);
            LogUtils.d(TAG, "codec refresh cost " + (System.currentTimeMillis() - startTime));
            callback.onCodecRefreshed(codecType);
        }));
        qualityReceiver.registerCodecReceiver(context);
    }

    @Override
    public void setCodec(String mac, boolean isEnable) {
        if (codecManager == null || !BluetoothUtils.checkMac(mac)) {
            LogUtils.d(TAG, "setCodec codecManager is null or mac is error");
            return;
        }
        // The callback reports the requested value isEnable, not anything read from result.
        codecManager.setHqState(mac, isEnable, result -> callback.onSmartHdSwitched(isEnable));
    }

    @Override
    public void refreshCodecByAam(String mac) {
        if (codecManager == null || !BluetoothUtils.checkMac(mac)) {
            LogUtils.d(TAG, "refreshCodecByAam codecManager is null or mac is error");
            return;
        }
        codecManager.bindAamSession(mac);
    }

    @Override
    public void unregisterQualityReceiver(Context context) {
        // Requires both registerQualityReceiver and startCodecManager to have run, since
        // qualityReceiver and codecManager are used here without a null check.
        context.unregisterReceiver(qualityReceiver);
        codecManager.removeHqActiveListener(qualityModeCallback);
    }
}
