package com.huawei.audiodevicekit.spatialaudio.contract;

import android.view.Surface;

import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.mvp.presenter.Presenter;

/**
 * Spatial audio view interface
 *
 */
public interface SpatialAudioView extends Presenter {
    /**
     * Display buffering
     */
    void showDownloadProgress();

    /**
     * Show error
     */
    void showError();

    /**
     * Start video playback
     */
    void startPlayback();

    /**
     * Stop video playback
     */
    void stopPlayback();

    /**
     * Resume video playback
     */
    void resumePlayback();

    /**
     * Release video playback resources
     */
    void releaseResources();

    /**
     * Set video surface
     *
     * @param videoSurface video surface
     */
    void setVideoSurface(Surface videoSurface);

    /**
     * Display videos
     *
     * @param videoPath video path
     */
    void showVideo(String videoPath);

    /**
     * Display animations
     *
     * @param videoName video name
     */
    void showAnimation(String videoName);

    /**
     * Binding callback listening status
     *
     * @param statusCallback event listener
     */
    void bindStatusCallback(AudioPlayerManager.FocusCallback statusCallback);

}
