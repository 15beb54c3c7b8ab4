/*
 * Drives a looping preview video on a caller-supplied Surface, controls spatial audio playback
 * through the AudioPlayerManager for the stored context, and reports a Bluetooth main-status query
 * through StatusCallback. The video lifecycle runs setSurface, playVideo, stopVideo, releaseVideo.
 * After releaseVideo, playVideo does nothing until setSurface builds a new player. Both audio
 * start methods check for an active call first and show a toast instead of playing.
 */
package com.huawei.audiodevicekit.spatialaudio.link;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiodevicekit.spatialaudio.R;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.io.IOException;

/**
 * Presenter for the preview video and the spatial audio player. The MediaPlayer is created only by
 * setSurface, so every video call before that does nothing.
 */
public class SpatialVideoPresenter implements SpatialVideoView {
    private static final String TAG = "e";

    protected StatusCallback callback;

    /**
     * Null until setSurface and again after releaseVideo, which is why each video method checks
     * it.
     */
    private MediaPlayer mediaPlayer;

    private Context context;

    public SpatialVideoPresenter(Context context, StatusCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * playVideo
     *
     * @param path path
     */
    @Override
    public void playVideo(String path) {
        // setDataSource works only on an idle player, so calling playVideo again without stopVideo
        // in between throws IllegalStateException, which is only logged.
        if (TextUtils.isEmpty(path) || mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(path);
            // prepare is synchronous and blocks the calling thread until the source is ready.
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        } catch (IOException | IllegalArgumentException | SecurityException | IllegalStateException e) {
            LogUtils.e(TAG, "playVideo fail!");
        }
    }

    /**
     * release
     */
    @Override
    public void releaseVideo() {
        if (mediaPlayer == null) {
            return;
        }
        // Nulling the field after release lets a later setSurface create a fresh player instead of
        // reusing a released one.
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * setSurface
     *
     * @param surface surface
     */
    @Override
    public void setSurface(Surface surface) {
        // Only the first call attaches a surface; while a player exists, later calls with another
        // surface are ignored.
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stopVideo() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.stop();
            // reset after stop returns the player to the idle state, so a later playVideo can set
            // a new data source on the same player.
            mediaPlayer.reset();
        } catch (IllegalStateException e) {
            LogUtils.e(TAG, "stopVideo fail!");
        }
    }

    /**
     * 停止音频播放
     */
    @Override
    public void closeSpatialPanel() {
        if (context == null) {
            return;
        }
        // Closing the panel stops the shared player, whereas openSpatialPanel only pauses it.
        AudioPlayerManager.getInstance(context).stopPlayer(false,false);
    }

    /**
     * 暂停音频播放
     */
    @Override
    public void openSpatialPanel() {
        if (context == null) {
            return;
        }
        AudioPlayerManager.getInstance(context).pauseAudio();
    }

    /**
     * 获取蓝牙工作状态
     */
    @Override
    public void queryBtMainStatus() {
        // Uses the MAC currently reported by the audio device manager. Failure reports -1, so the
        // callback receives exactly one status value on either path.
        MbbCmdApi.getDefault().getBtMainStatus(
                BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac(),
                new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                callback.onBtMainStatus(integer);
            }

            @Override
            public void onFailed(int errCode) {
                LogUtils.i(TAG, "getBtMainStatus： " + errCode);
                callback.onBtMainStatus(-1);
            }
        });
    }

    /**
     * 空间音频体验是否被占用
     */
    public boolean isVoiceRoadUsed() {
        if (context == null) {
            return false;
        }
        // isCalling decides occupancy, so both play methods refuse while it returns true; a null
        // context reads as not occupied.
        return AudioPlayerManager.getInstance(context).isCalling();
    }

    /**
     * 播放一个被暂停的应用
     */
    @Override
    public void startSpatialAudio() {
        // The busy check runs before the null-context check. With a null context, isVoiceRoadUsed
        // returns false, and the next check then returns.
        if (isVoiceRoadUsed()) {
            ToastUtils.showShortToast(R.string.gesture_guidance_voice_road_used);
            return;
        }
        if (context == null) {
            return;
        }
        // Focus is requested before resuming, so both start paths go through the same focus step
        // before sound starts.
        AudioPlayerManager.getInstance(context).requestAudioFocus();
        AudioPlayerManager.getInstance(context).resumePlayback();
    }

    @Override
    public void playSpatialAudio(String autoPlay) {
        if (isVoiceRoadUsed()) {
            ToastUtils.showShortToast(R.string.gesture_guidance_voice_road_used);
            return;
        }
        // An empty address returns only after the busy check, so the toast can appear even when
        // there was nothing to play.
        if (TextUtils.isEmpty(autoPlay)) {
            return;
        }
        if (context == null) {
            return;
        }
        AudioPlayerManager.getInstance(context).requestAudioFocus();
        AudioPlayerManager.getInstance(context).playAudio(autoPlay, true);
    }

    @Override
    public void setSpatialListener(AudioPlayerManager.FocusCallback FocusCallback) {
        if (context == null) {
            return;
        }
        // Stores the focus callback on the AudioPlayerManager instance for this context, where the
        // play paths above also act.
        AudioPlayerManager.getInstance(context).setFocusCallback(FocusCallback);
    }
}
