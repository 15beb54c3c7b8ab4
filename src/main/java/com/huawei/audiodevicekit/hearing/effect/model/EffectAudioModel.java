/*
 * Model for the audition screen: tone data from test volumes, the device switch, and a result
 * callback.
 */
package com.huawei.audiodevicekit.hearing.effect.model;

import com.huawei.mvp.model.MvpModel;

/**
 * 试听MVP
 *
 */

public interface EffectAudioModel extends MvpModel {
    double[] generateLyratone(int[] resultVol);

    void setSwitch(boolean isEnable);

    void setCallback(Callback callBack);

    void clearCallback();

    interface Callback {
        void onResult(byte command, Object data);
    }
}
