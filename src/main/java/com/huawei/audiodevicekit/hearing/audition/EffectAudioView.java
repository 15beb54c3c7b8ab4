/*
 * Presenter calls for the audition screen: tone data, toggling two playbacks, and player setup and
 * release.
 */
package com.huawei.audiodevicekit.hearing.audition;

import com.huawei.mvp.presenter.Presenter;

/**
 * 试听MVP
 *
 */

public interface EffectAudioView extends Presenter {
    void processTestAudio(int[] resultVol);

    void playCustomMusic();

    void releasePlayer();

    void playStandardMusic();

    void onStart();
}
