package com.huawei.audiodevicekit.core.noisecontrol.callback;

import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCIntelligentInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * Final class of static members; each takes the target NoiseControlNotifyListener as an argument
 * instead of holding one, so no instance state is kept between calls.
 * They are the default handling of a NoiseControlNotifyListener event: each listener calls them from
 * its own callback of the same event, so they record the event and do not call back.
 */
public final class NoiseControlDispatcher {
    private static final String TAG = "NoiseControlDispatcher";

    public static void notifyAncLevel(NoiseControlNotifyListener listener, int level) {
        LogUtils.d(TAG, "notifyAncLevel " + level);
    }

    public static void notifyAncFailed(NoiseControlNotifyListener listener, int errorCode) {
        LogUtils.d(TAG, "notifyAncFailed " + errorCode);
    }

    public static void notifyAncState(NoiseControlNotifyListener listener, int state) {
        LogUtils.d(TAG, "notifyAncState " + state);
    }

    public static void notifyAncMode2D(NoiseControlNotifyListener listener, ANCMode2DInfo info) {
        LogUtils.d(TAG, "notifyAncMode2D " + info);
    }

    public static void notifyAmbientSound(NoiseControlNotifyListener listener, int ambientValue) {
        LogUtils.d(TAG, "notifyAmbientSound " + ambientValue);
    }

    public static void notifyIntelligentMode(NoiseControlNotifyListener listener, int intelligentMode) {
        LogUtils.d(TAG, "notifyIntelligentMode " + intelligentMode);
    }

    public static void notifyIntelligentInfo(NoiseControlNotifyListener listener, ANCIntelligentInfo info) {
        LogUtils.d(TAG, "notifyIntelligentInfo " + info);
    }

    public static void notifyReceiveData(NoiseControlNotifyListener listener, ReceiveDataEvent data) {
        LogUtils.d(TAG, "notifyReceiveData " + data);
    }

    public static void notifyWindNoise(NoiseControlNotifyListener listener, int wind) {
        LogUtils.d(TAG, "notifyWindNoise " + wind);
    }
}
