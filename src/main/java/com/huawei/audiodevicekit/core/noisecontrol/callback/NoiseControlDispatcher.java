package com.huawei.audiodevicekit.core.noisecontrol.callback;

import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCIntelligentInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;

/**
 * Final class of static members; each takes the target NoiseControlNotifyListener as an argument
 * instead of holding one, so no instance state is kept between calls.
 */
public final class NoiseControlDispatcher {
    public static void notifyAncLevel(NoiseControlNotifyListener listener, int level) {

    }

    public static void notifyAncState(NoiseControlNotifyListener listener, int state) {

    }

    public static void notifyAncMode2D(NoiseControlNotifyListener listener, ANCMode2DInfo info) {

    }

    public static void notifyAmbientSound(NoiseControlNotifyListener listener, int ambientValue) {

    }

    public static void notifyIntelligentMode(NoiseControlNotifyListener listener, int intelligentMode) {

    }

    public static void notifyIntelligentInfo(NoiseControlNotifyListener listener, ANCIntelligentInfo info) {

    }

    public static void notifyReceiveData(NoiseControlNotifyListener listener, ReceiveDataEvent data) {

    }

    public static void notifyWindNoise(NoiseControlNotifyListener listener, int wind) {

    }
}
