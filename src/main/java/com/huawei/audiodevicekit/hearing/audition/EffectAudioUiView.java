package com.huawei.audiodevicekit.hearing.audition;

import com.huawei.mvp.presenter.ContextView;

/**
 * 试听MVP
 *
 */

public interface EffectAudioUiView extends ContextView {
    /**
     * Receives the data that processTestAudio builds from the test volumes.
     */
    void showLyratoneData(double[] lyratoneData);

    /**
     * 更新界面标识
     *
     * @param myPlaying  本地播放
     * @param stdPlaying 标准播放
     */
    void updatePlayState(boolean myPlaying, boolean stdPlaying);
}
