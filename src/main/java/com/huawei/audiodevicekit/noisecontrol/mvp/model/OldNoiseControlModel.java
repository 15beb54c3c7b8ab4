package com.huawei.audiodevicekit.noisecontrol.mvp.model;

import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseModeListener;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseControlNotifyListener;
import com.huawei.mvp.model.MvpModel;

/**
 * Model interface.
 */
public interface OldNoiseControlModel extends MvpModel {
    /**
     * getOldANCState
     *
     * @param listener listener
     */
    void getOldANCState(NoiseControlNotifyListener listener);

    /**
     * getOldANCLevel
     *
     * @param listener listener
     */
    void getOldANCLevel(NoiseControlNotifyListener listener);

    /**
     * setOldANCState
     *
     * @param mac mac
     * @param state state
     * @param listener listener
     */
    void setOldANCState(String mac, int state,
        NoiseModeListener listener);

    /**
     * setOldANCLevel
     *
     * @param anc anc
     * @param listener listener
     */
    void setOldANCLevel(int anc, NoiseModeListener listener);

    /**
     * registerNoiseControlNotifyListener
     *
     * @param mac mac
     * @param listener listener
     */
    void registerNoiseControlNotifyListener(String mac, NoiseControlNotifyListener listener);

    /**
     * unregisterNoiseControlNotifyListener
     *
     * @param mac mac
     */
    void unregisterNoiseControlNotifyListener(String mac);

    /**
     * OldAncCallback
     */
    interface OldAncCallback {
    }
}
