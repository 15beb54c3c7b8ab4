/*
 * Drives an audition screen that plays one bundled audio clip with the device's hearing-aid switch
 * either on (custom) or off (standard). Each toggle stops any current playback, flips the matching
 * flag and asks the model to set the switch. Nothing in this class calls start; a subclass does
 * that once the model reports the switch was set, gated by the prepared and playing flags. When
 * the clip ends or the view detaches, the flags are cleared and the switch is turned back on.
 * onStart must run first so the player exists.
 */
package com.huawei.audiodevicekit.hearing.audition.impl;

import android.media.MediaPlayer;

import com.huawei.audiodevicekit.hearing.R;
import com.huawei.audiodevicekit.hearing.audition.EffectAudioUiView;
import com.huawei.audiodevicekit.hearing.audition.EffectAudioView;
import com.huawei.audiodevicekit.hearing.effect.model.EffectAudioModel;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

import java.io.IOException;

/**
 * ui相同，实现定制，要判断音频切换时候的问题
 *
 */

public abstract class BaseHearingAuditionPresenter extends ViewAwarePresenter<EffectAudioUiView, EffectAudioModel>
        implements EffectAudioView {
    protected MediaPlayer player;
    /**
     * Set only by the player's prepared listener, and read by subclasses before they start
     * playback.
     */
    protected Boolean prepared = false;
    /**
     * Becomes true when a toggle turns playback on, and false when the clip completes.
     */
    protected Boolean playing = false;

    private Boolean standardPlaying = false;
    private Boolean customPlaying = false;

    @Override
    public void processTestAudio(int[] resultVol) {
        if (getView() == null) {
            return;
        }
        double[] lyratoneData = getModel().generateLyratone(resultVol);
        getView().showLyratoneData(lyratoneData);
    }

    @Override
    public void playCustomMusic() {
        LogUtils.d("MyEffectAudioPresenter", "playCustomMusic");
        resetPlayer();
        // Tapping the option that is already playing only clears its flag, because resetPlayer
        // above has already stopped the audio.
        if (customPlaying) {
            customPlaying = false;
        } else {
            customPlaying = true;
            standardPlaying = false;
            playing = true;
            // Custom playback runs with the hearing-aid switch on; playStandardMusic passes false
            // instead.
            getModel().setSwitch(true);
        }
        onPlaybackChanged();
        if (getView() == null) {
            return;
        }
        getView().updatePlayState(customPlaying, standardPlaying);
    }

    @Override
    public void releasePlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    @Override
    public void playStandardMusic() {
        LogUtils.d("MyEffectAudioPresenter", "playStandardMusic");
        resetPlayer();
        if (standardPlaying) {
            standardPlaying = false;
        } else {
            standardPlaying = true;
            customPlaying = false;
            playing = true;
            getModel().setSwitch(false);
        }
        onPlaybackChanged();
        if (getView() == null) {
            return;
        }
        getView().updatePlayState(customPlaying, standardPlaying);
    }

    @Override
    public void onStart() {
        initMediaPlayer();
    }

    /**
     * 创建播放器，播放结束后复位播放状态并打开助听开关
     */
    public void initMediaPlayer() {
        LogUtils.d("MyEffectAudioPresenter", "initMediaPlayer");

        if (getView() == null) {
            return;
        }
        player = MediaPlayer.create(getView().getContext(), R.raw.appraise);
        player.setOnPreparedListener(mediaPlayer -> {
            prepared = true;
        });
        player.setOnCompletionListener(mediaPlayer -> {
            LogUtils.d("setOnCompletionListener");
            playing = false;
            customPlaying = false;
            standardPlaying = false;
            if (getView() == null) {
                return;
            }
            getView().updatePlayState(customPlaying, standardPlaying);
            // Turns the switch back on after either playback, the same as detachView does.
            getModel().setSwitch(true);
        });
    }

    @Override
    public void detachView(EffectAudioUiView uiView) {
        super.detachView(uiView);
        getModel().clearCallback();
        getModel().setSwitch(true);
    }

    public void resetPlayer() {
        LogUtils.d("MyEffectAudioPresenter", "stopMusic");
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                    // A stopped MediaPlayer must be prepared again before start can be called, so
                    // the next toggle can replay from the same player.
                    player.prepare();
                }
            } catch (IllegalStateException | IOException e) {
                LogUtils.d("MyEffectAudioPresenter", "stopAudio failed");
            }
        }
    }

    /**
     * 播放状态切换后的扩展点
     */
    public void onPlaybackChanged() {
    }
}
