/*
 * Starts the audio clip once the device acknowledges a switch change. It uses the default model
 * and registers itself as that model's callback.
 */
package com.huawei.audiodevicekit.hearing.audition.impl;

import com.huawei.audiodevicekit.hearing.effect.model.EffectAudioModel;
import com.huawei.audiodevicekit.hearing.effect.model.EffectAudioModelImpl;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 试听试听
 *
 */

public class HearingAuditionPresenterImpl extends BaseHearingAuditionPresenter implements EffectAudioModel.Callback {
    @Override
    public EffectAudioModel createModel() {
        return new EffectAudioModelImpl();
    }

    @Override
    public void onResult(byte command, Object data) {
        // 59 is 0x3b, the command value the model reports after a successful switch set. Playback
        // restarts from the beginning.
        if (command == 59 && player != null && prepared && playing) {
            LogUtils.d("EffectAuditionPresenter", "start");
            player.seekTo(0);
            player.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getModel().setCallback(this);
    }
}
