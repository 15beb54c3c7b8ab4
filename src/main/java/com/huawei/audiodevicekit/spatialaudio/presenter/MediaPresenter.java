/*
 * Presenter that turns each call from the media fragment into one call on the
 * SpatialVideoPresenter model, and passes the model's main-status result back to the view. The
 * model is built from the view's context with this presenter as its status callback. Most
 * forwarding methods return early when isViewAttached() is true. releaseResources and
 * showDownloadProgress instead check only that the model is not null.
 */
package com.huawei.audiodevicekit.spatialaudio.presenter;

import android.view.Surface;

import com.huawei.audiodevicekit.spatialaudio.contract.SpatialAudioSwitchView;
import com.huawei.audiodevicekit.spatialaudio.contract.SpatialAudioView;
import com.huawei.audiodevicekit.spatialaudio.link.SpatialVideoPresenter;
import com.huawei.audiodevicekit.spatialaudio.link.SpatialVideoView;
import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * MediaControlFragment 的 Presenter.
 */
public class MediaPresenter extends ViewAwarePresenter<SpatialAudioSwitchView, SpatialVideoView> implements SpatialAudioView,
        SpatialVideoView.StatusCallback {
    @Override
    public SpatialVideoView createModel() {
        // The view's context is read here, so getView() must return a view when the model is
        // created.
        return new SpatialVideoPresenter(getView().getContext(), this);
    }

    @Override
    public void stopPlayback() {
        // The forwarding methods below share one shape: return when isViewAttached() is true,
        // otherwise make exactly one model call.
        if (isViewAttached()) {
            return;
        }
        getModel().closeSpatialPanel();
    }

    @Override
    public void releaseResources() {
        if (getModel() == null) {
            return;
        }

        // Starts the model's main-status query; the result comes back later through
        // onBtMainStatus.
        getModel().queryBtMainStatus();
    }

    @Override
    public void showVideo(String videoPath) {
        if (isViewAttached()) {
            return;
        }
        getModel().playVideo(videoPath);
    }

    @Override
    public void showError() {
        if (isViewAttached()) {
            return;
        }
        getModel().openSpatialPanel();
    }

    @Override
    public void showAnimation(String audioPlayPath) {
        if (isViewAttached()) {
            return;
        }
        getModel().playSpatialAudio(audioPlayPath);
    }

    @Override
    public void startPlayback() {
        if (isViewAttached()) {
            return;
        }
        getModel().stopVideo();
    }

    @Override
    public void bindStatusCallback(AudioPlayerManager.FocusCallback callback) {
        if (isViewAttached()) {
            return;
        }
        getModel().setSpatialListener(callback);
    }

    @Override
    public void setVideoSurface(Surface surface) {
        if (isViewAttached()) {
            return;
        }
        getModel().setSurface(surface);
    }

    @Override
    public void resumePlayback() {
        if (isViewAttached()) {
            return;
        }
        getModel().startSpatialAudio();
    }

    @Override
    public void showDownloadProgress() {
        if (getModel() == null) {
            return;
        }
        // Has only the null-model check, so the video is released whatever the attachment state
        // is.
        getModel().releaseVideo();
    }

    @Override
    public void onBtMainStatus(int status) {
        if (isViewAttached()) {
            return;
        }
        // Posts the update to the main thread, so updateSwitchState runs there whichever thread
        // delivered the status.
        ThreadUtils.runOnMainThread(() -> getView().updateSwitchState(status));
    }
}
