package com.huawei.audiodevicekit.core.noisecontrol.callback;

/**
 * Final class of static members; each takes the target listener as an argument.
 */
public final class NoiseModeDispatcher {
    public static void dispatchNoiseMode(NoiseModeListener modeListener, int mode) {

    }

    public static void dispatchAncLevel(NoiseModeListener modeListener, int level) {

    }
}
