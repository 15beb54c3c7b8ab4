package com.huawei.audiodevicekit.core.noisecontrol.callback;

import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * Final class of static members; each takes the target listener as an argument.
 * They are the default handling of a NoiseModeListener event: each listener calls them from its
 * own onNoiseModeChanged / onOldAncLevelChanged, so they record the event and do not call back.
 */
public final class NoiseModeDispatcher {
    private static final String TAG = "NoiseModeDispatcher";

    public static void dispatchNoiseMode(NoiseModeListener modeListener, int mode) {
        LogUtils.d(TAG, "dispatchNoiseMode mode = " + mode + ", listener = " + modeListener);
    }

    public static void dispatchAncLevel(NoiseModeListener modeListener, int level) {
        LogUtils.d(TAG, "dispatchAncLevel level = " + level + ", listener = " + modeListener);
    }
}
