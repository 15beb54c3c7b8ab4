/*
 * Runs a timed gesture practice. onRetryClick requests audio focus, opens a MediaSession that
 * takes media button events, jumps to step 10 and, one second later, registers for noise reduction
 * notifications. Button events are dropped while isOperationBlocked reports true; the rest become
 * pause, resume, next and previous hooks that subclasses override. A 20-second main-thread
 * timeout, restarted on each accepted event, marks the practice as timed out. onCardExpanded
 * releases the session, the registration and every pending callback. Subclasses set the shared
 * step field in goToStep.
 */
package com.huawei.audiodevicekit.gestureguidance.presenter;

import android.content.Intent;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.huawei.audiodevicekit.gestureguidance.mvp.GestureCardPresenter;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureGuidanceView;
import com.huawei.audiodevicekit.gestureguidance.repository.NoiseReductionContract;
import com.huawei.audiodevicekit.gestureguidance.repository.NoiseReductionRepository;
import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * BaseGuidancePresenter
 *
 */

public abstract class BaseGuidancePresenter extends ViewAwarePresenter<GestureGuidanceView, NoiseReductionContract>
        implements GestureCardPresenter, NoiseReductionContract.NoiseReductionListener {
    private static final String TAG = "BaseGuidancePresenter";
    /**
     * Milliseconds between onRetryClick and the registerNotify call.
     */
    private static final int DELAY_TIME = 1000;
    // Current practice step; 0 means the practice has not started yet
    protected int step = 0;
    private MediaSession mediaSession;
    /**
     * Set by the timeout runnable and by onSkipClick, and cleared only by resetTimeout. While it
     * is true, isOperationBlocked rejects every operation, and isGuidanceShown reports it.
     */
    private boolean timedOut = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fires after the delay passed to resetTimeout. At step 11 showLoading is skipped. Both view
     * calls run only when isViewAttached() reports false.
     */
    private Runnable timeoutRunnable = () -> {
        timedOut = true;
        if (step != 11 && !super.isViewAttached()) {
            super.getView().showLoading();
        }
        if (!super.isViewAttached()) {
            super.getView().showTipView();
        }
    };

    /**
     * For play/pause, the expected step depends on isSupportedDevice: 10 (pause) for supported
     * devices, 11 (resume) for others. Any other nonzero step shows the failure dialog, and step 0
     * does nothing. For example, an unsupported device at step 10 gets the failure dialog. The
     * dedicated pause, play, next and previous keys call their hooks with no step check here.
     */
    private void handleMediaKey(int mediaKey) {
        switch (mediaKey) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (super.getView().isSupportedDevice()) {
                    if (step == 10) {
                        LogUtils.i(TAG, "音乐暂停了");
                        pauseMusic();
                    } else if (step != 0) {
                        LogUtils.i(TAG, "该做其他操作时暂停了");
                        super.getView().showConfirmDialog(false, 0, false, null);
                    }
                } else {
                    if (step == 11) {
                        LogUtils.i(TAG, "音乐播放了");
                        resumeMusic();
                    } else if (step != 0) {
                        LogUtils.i(TAG, "该做其他操作时播放了");
                        super.getView().showConfirmDialog(false, 0, false, null);
                    }
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                pauseMusic();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                resumeMusic();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                nextSong();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                previousSong();
                break;
            default:
                LogUtils.i(TAG, "other mediaSession: " + mediaKey);
                break;
        }
    }

    /**
     * These hooks throw unless a subclass overrides them. handleMediaKey and onRetryClick reach
     * them, so a subclass must override every hook a button can trigger.
     */
    protected void pauseMusic() {
        throw new NullPointerException("Subclass must override pauseMusic");
    }

    protected void resumeMusic() {
        throw new NullPointerException("Subclass must override resumeMusic");
    }

    protected void nextSong() {
        throw new NullPointerException("Subclass must override nextSong");
    }

    protected void previousSong() {
        throw new NullPointerException("Subclass must override previousSong");
    }

    protected void goToStep(int step) {
        throw new NullPointerException("Subclass must override goToStep");
    }

    /**
     * Any earlier session is released first, so this presenter holds at most one session.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initMediaSession() {
        if (super.isViewAttached()) {
            return;
        }
        releaseMediaSession();
        mediaSession = new MediaSession(super.getView().getContext(), TAG);
        mediaSession.setActive(true);
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public boolean onMediaButtonEvent(@NonNull Intent mediaButtonIntent) {
                // Every branch returns true, which reports the event as consumed even when it is
                // ignored.
                if (BaseGuidancePresenter.super.isViewAttached() || BaseGuidancePresenter.this.isOperationBlocked("onMediaButtonEvent")) {
                    return true;
                }
                resetTimeout(20000L);
                KeyEvent event = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (event == null) {
                    return true;
                }
                int action = event.getKeyCode();
                int keyAction = event.getAction();
                LogUtils.i(TAG, "onMediaButtonEvent: keyCode = " + action + " keyAction = " + event.getAction());
                // Only ACTION_DOWN is handled, so a press and its release count once.
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    handleMediaKey(action);
                }
                return true;
            }
        });
    }

    private void releaseMediaSession() {
        if (mediaSession != null) {
            // Below API 21 the reference is kept and only a log line is written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaSession.setCallback(null);
                mediaSession.setActive(false);
                mediaSession.release();
                mediaSession = null;
            } else {
                LogUtils.i(TAG, "android version < 21, cannot check media session");
            }
        }
    }

    private void stopBackgroundAudio() {
        if (super.isViewAttached()) {
            return;
        }
        AudioPlayerManager.getInstance(super.getView().getContext()).requestAudioFocus();
    }

    /**
     * Replaces any pending timeout, so only the latest delay counts. Repeated calls keep pushing
     * the deadline out.
     */
    public void resetTimeout(long timeout) {
        timedOut = false;
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, timeout);
    }

    @Override
    public void onRetryClick() {
        if (super.isViewAttached()) {
            return;
        }
        stopBackgroundAudio();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initMediaSession();
        }
        goToStep(10);
        super.getView().showDeviceName("test_music_a.mp3");
        // Runs DELAY_TIME (1000 ms) later. If onCardExpanded runs first,
        // removeCallbacksAndMessages(null) cancels it.
        handler.postDelayed(() -> {
            getBoundModel().registerNotify(TAG);
        }, DELAY_TIME);
        resetTimeout(20000L);
    }

    @Override
    public void onSkipClick() {
        // Marks the practice as timed out at once and cancels the pending timer, so later button
        // events are blocked.
        timedOut = true;
        handler.removeCallbacks(timeoutRunnable);
        if (!super.isViewAttached()) {
            super.getView().showLoading();
        }
    }

    @Override
    public boolean isGuidanceShown() {
        return timedOut;
    }

    @Override
    public NoiseReductionContract getModel() {
        return new NoiseReductionRepository(this);
    }

    @Override
    public void onCardExpanded() {
        releaseMediaSession();
        getBoundModel().unregisterNotify(TAG);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The operation name only labels the log line.
     */
    protected boolean isOperationBlocked(String operation) {
        if (timedOut) {
            LogUtils.i(TAG, operation + "->long time no operate.");
            return true;
        }
        if (step == 0) {
            LogUtils.i(TAG, operation + "->has not start practice.");
            return true;
        }
        return false;
    }

    @Override
    public void onPageDestroyed() {
        // Restarts the timeout. At steps other than 0 and 11, the dialog is dismissed when
        // isViewAttached() reports false.
        resetTimeout(20000L);
        if (!super.isViewAttached() && step != 11 && step != 0) {
            super.getView().dismissDialog();
        }
    }
}
