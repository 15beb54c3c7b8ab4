/*
 * Plays audio files and videos through one shared MediaPlayer, and manages music-stream volume and
 * audio focus around that playback. playAudio and playAudioInternal replace any current player
 * through createPlayer, prepare it synchronously or asynchronously, start it, then install
 * completion and error listeners. On completion the handler can abandon focus and restore volume,
 * then runs the caller's listener and releases the player. setVolume saves the volume it first
 * changes in savedVolume, and restoreVolume writes it back only while the music stream's device is
 * 128, clearing it either way. Focus is requested and abandoned with one listener, which passes
 * permanent loss to the FocusCallback.
 */
package com.huawei.audiodevicekit.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AudioPlayerManager {
    private static final String TAG = "k0";

    private static AudioPlayerManager instance;
    private final AudioManager audioManager;
    private MediaPlayer mediaPlayer = null;
    /**
     * Holds the music-stream volume from before the first setVolume change since the last restore.
     * -1 means nothing is saved, and restoreVolume resets it to -1.
     */
    private int savedVolume = -1;
    /**
     * True from prepareAsync until the prepared callback or releaseMediaPlayer, so resumePlayback
     * does not call start on a player that is still preparing.
     */
    private boolean preparing = false;

    /**
     * The same listener object is given to requestAudioFocus and abandonAudioFocus, which
     * AudioManager needs in order to match the abandon to the request. Only AUDIOFOCUS_LOSS
     * reaches the FocusCallback; gain and the transient losses are only logged.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener =
        new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                LogUtils.d(TAG, "focusChange = " + focusChange);
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        LogUtils.d(TAG, "focusChange = 1");
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        LogUtils.d(TAG, "focusChange = -1");
                        notifyFocusLost();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        LogUtils.d(TAG, "focusChange = -2");
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        LogUtils.d(TAG, "focusChange = -3");
                        break;
                    default:
                        break;
                }
            }
        };


    /**
     * The caller's listener for playAudio playback. The completion handler runs it before
     * releasing the player, so it still receives a usable MediaPlayer.
     */
    private MediaPlayer.OnCompletionListener completionListener;
    private FocusCallback focusCallback;

    private AudioPlayerManager(@NonNull Context context) {
        audioManager = (AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    private void restoreVolume() {
        LogUtils.i(TAG, "restoreVolume currentVolume = " + this.savedVolume);
        // Nothing is saved, so there is nothing to restore and the device is not queried.
        if (savedVolume <= -1) {
            return;
        }

        int device = getCurrentDevice();
        LogUtils.i(TAG, "restoreVolume getDeviceForStreamInternal device is " + device);
        // 128: Bluetooth A2DP output device
        if (device == 128) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
        // Cleared even when the device was not 128 and the volume was left as it was, so the next
        // setVolume saves a fresh baseline.
        this.savedVolume = -1;
    }

    private void setupPlayerListeners(boolean autoRestoreAudio) {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Order matters here. Focus and volume are restored first, then the caller's
                // listener runs, and only then is the player released and the field set to null.
                if (autoRestoreAudio) {
                    restoreAudioState();
                }

                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
                releaseMediaPlayer();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            LogUtils.d(TAG, "mMediaPlayer onError=" + what);
            // Returning false makes MediaPlayer also call the completion listener above, so an
            // error still leads to cleanup and release.
            return false;
        });
        LogUtils.d(TAG, "All the preparations are ready for play.");

    }

    /**
     * Gets the music stream's output device from getDevicesForStream, looked up by reflection. The
     * result stays -1 when there is no AudioManager, when the method can't be found or invoked, or
     * when it returns something other than an Integer.
     */
    private int getCurrentDevice() {
        if (this.audioManager == null) {
            LogUtils.d(TAG, "AudioManager not initialized");
            return -1;
        }

        int device = -1;

        try {
            Method method = AudioManager.class.getMethod("getDevicesForStream", Integer.TYPE);
            Object obj = method.invoke(this.audioManager, AudioManager.STREAM_MUSIC);
            if (obj instanceof Integer) {
                device = Integer.parseInt(obj.toString());
            }
        } catch (NumberFormatException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtils.e(TAG, "getDeviceForStreamInternal err!");
        }

        return device;
    }

    /**
     * Synchronized lazy creation. Only the first caller's context is used, and from it only the
     * application context's AudioManager is kept.
     */
    public static synchronized AudioPlayerManager getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new AudioPlayerManager(context);
        }

        return instance;
    }

    private void createPlayer(String audioPath, boolean isLooping) throws IOException {
        // An existing player is stopped without restoring the volume or abandoning focus. The
        // caller's own setup handles those.
        if (mediaPlayer != null) {
            stopPlayer(false, false);
        }
        //create a new mediaPlayer
        LogUtils.d(TAG, "create a new MediaPlayer");
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(audioPath);

        // Looping is only ever switched on here. A new player starts without looping, so isLooping
        // false leaves it off.
        if (!mediaPlayer.isLooping() && isLooping) {
            mediaPlayer.setLooping(true);
        }
    }

    private void onPlayerPrepared() {
        LogUtils.d(TAG, "onPrepared");
        preparing = false;
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    private void notifyFocusLost() {
        if (focusCallback == null) {
            return;
        }
        focusCallback.onFocusLost();
    }

    public void resetPlayer() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.reset();
    }

    public void setFocusCallback(FocusCallback callback) {
        this.focusCallback = callback;
    }

    /**
     * setVolume is applied, and a baseline saved, only when the music stream's device is 128. For
     * -1 or any other device nothing changes.
     */
    public void setVolumeIfSpeaker(int volume) {
        int device = getCurrentDevice();
        LogUtils.i(TAG, "getDeviceForStreamInternal device is " + device);
        if (device == 128) {
            setVolume(volume);
        }
    }

    /**
     * Creates a player if none exists so the surface can be attached before playVideo, which
     * reuses that player.
     */
    public void setSurface(Surface surface) {
        if (surface == null) {
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setSurface(surface);
    }

    public void setVolume(int volume) {
        if (this.audioManager == null) {
            LogUtils.e(TAG, "AudioManager not initialized");
            return;
        }

        int currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Only the first change since the last restore saves a baseline, so after several calls
        // restoreVolume still returns to the volume from before the first one.
        if (this.savedVolume == -1) {
            this.savedVolume = currentVolume;
        }
        int maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        LogUtils.d(TAG, "setVolume volume = " + volume + ", currentVolume = " + currentVolume + ", restoreVolume = " +
                        savedVolume + ",maxVolume = " + maxVolume);
        // volume is given on a 0..15 scale
        int testVolume = (int)((volume / 15.0F) * maxVolume);
        // Example: volume 10 with maxVolume 15 gives 10; with maxVolume 25 it gives 10 / 15 * 25 =
        // 16.67, truncated to 16. Volume 15 maps to maxVolume and 0 maps to 0.
        LogUtils.i(TAG, "setVolume testVolume = " + testVolume);
        // A target equal to the current volume is not written, yet the baseline saved above is
        // kept and will be restored later.
        if (testVolume == currentVolume) {
            LogUtils.i(TAG, "The current volume is the same as the volume to be set");
            return;
        }
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, testVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    public void stopPlayback() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.stop();
    }


    public void stopAudio(boolean rePlay) {
        // Always asks for the saved volume to be restored; rePlay true also abandons focus.
        stopPlayer(rePlay, true);
    }

    /**
     * Only a playing player is paused, reset and stopped; any player is released. Focus is
     * abandoned only when rePlay is true.
     */
    public void stopPlayer(boolean rePlay, boolean autoRestore) {
        LogUtils.d(TAG, "stopAudio MediaPlayer:" + mediaPlayer);
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.reset();
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                LogUtils.d(TAG, "stopAudio failed");
            } finally {
                // The player is released and the reference dropped even when the stop sequence
                // throws IllegalStateException.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        if (rePlay) {
            abandonAudioFocus();
        }

        // createPlayer passes false for both flags when it replaces a player, so switching tracks
        // keeps the changed volume and the held focus.
        if (savedVolume != -1) {
            if (autoRestore) {
                restoreVolume();
            }
        }
    }

    public void abandonAudioFocus() {
        if (audioManager == null) {
            return;
        }
        audioManager.abandonAudioFocus(focusListener);
    }

    /**
     * Run by the completion handler when autoRestoreAudio is set. Focus is given up first, then
     * the saved volume is written back if the device check allows it.
     */
    public void restoreAudioState() {
        abandonAudioFocus();
        restoreVolume();
    }

    public int getAudioMode() {
        int mode = 0;
        if (audioManager != null) {
            mode = audioManager.getMode();
        }
        LogUtils.d(TAG, "getMode mode = " + mode);
        return mode;
    }

    public boolean isAudioOccupied() {
        int audioMode = getAudioMode();
        boolean musicActive = false;
        boolean isBluetoothA2dpOn = false;
        if (audioManager != null) {
            musicActive = audioManager.isMusicActive();
            isBluetoothA2dpOn = audioManager.isBluetoothA2dpOn();
        }
        LogUtils.i(TAG, "isAudioOccupy mode = " + audioMode);
        // True during a call or communication mode, while any music is active, or whenever
        // Bluetooth A2DP is off. Without an AudioManager the A2DP flag stays false, so the result
        // is true.
        return (audioMode == AudioManager.MODE_IN_CALL ||
                audioMode == AudioManager.MODE_IN_COMMUNICATION ||
                musicActive ||
                !isBluetoothA2dpOn);
    }

    public boolean isCalling() {
        int audioMode = getAudioMode();
        LogUtils.d(TAG, "isCalling mode = " + audioMode);
        // Unlike isAudioOccupied, ringing counts here, while active music and A2DP state do not.
        return audioMode == AudioManager.MODE_IN_CALL ||
               audioMode == AudioManager.MODE_RINGTONE ||
               audioMode == AudioManager.MODE_IN_COMMUNICATION;
    }

    public boolean isMusicActive() {
        if (audioManager != null) {
            return audioManager.isMusicActive();
        }
        return false;
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    public void pausePlayback() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.pause();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        LogUtils.d(TAG, "setOnCompletionListener mOnCompletionListener = " + l);
        // Only stored here. The handler installed by setupPlayerListeners calls it, so it covers
        // playAudio playback but not playVideo, which takes its own listener.
        this.completionListener = l;
    }

    public void pauseAudio() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            LogUtils.d(TAG, "pauseAudio");
            mediaPlayer.pause();
        }
    }

    public void playAudio(String audioPath, boolean isLooping) {
        // Uses asynchronous preparation, and abandons focus and restores volume when playback
        // ends.
        playAudioInternal(audioPath, true, isLooping, true);
    }

    public void playAudioInternal(String audioPath,
                                   boolean isAsync,
                                   boolean isLooping,
                                   final boolean autoRestoreAudioState) {
        // A null or empty path returns before any existing player is touched.
        if (TextUtils.isEmpty(audioPath)) {
            LogUtils.d(TAG, "audioPath is null , Failed to play the audio!");
            return;
        }
        LogUtils.d(TAG, "audioPath = " + audioPath + ",async = " + isAsync + ",isLoop = " + isLooping);

        try {
            // Replaces any current player. An IOException from setDataSource or prepare lands in
            // the catch below, with the new player assigned but not started.
            createPlayer(audioPath, isLooping);

            if (isAsync) {
                mediaPlayer.setOnPreparedListener(mp -> {
                    LogUtils.d(TAG, "onPrepared");
                    preparing = false;
                    if (null != mediaPlayer) {
                        mediaPlayer.start();
                    }
                    onPlayerPrepared();
                });
                LogUtils.d(TAG, "prepareAsync");
                mediaPlayer.prepareAsync();
                // resumePlayback reads this so it does not start a player before preparation ends;
                // the prepared callback clears it.
                preparing = true;
            } else {
                LogUtils.d(TAG, "prepare and start");
                if (null == mediaPlayer) {
                    return;
                }
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
            // Installed in both modes: after start in the synchronous one, and while preparation
            // is still running in the asynchronous one.
            setupPlayerListeners(autoRestoreAudioState);
        } catch (IOException e) {
            LogUtils.d(TAG, "Failed to play the audio!");
            e.printStackTrace();
        }
    }

    /**
     * Reuses the current player or creates one, resets it, and prepares the path asynchronously;
     * the prepared callback starts whichever player the field holds at that point. The caller's
     * listener is set directly, so completion here neither restores volume nor releases the
     * player. Any listed exception is only logged.
     */
    public void playVideo(String audioPath,
                          Surface mSurface,
                          MediaPlayer.OnCompletionListener listener) {
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.pause();
            mediaPlayer.reset();
            mediaPlayer.setLooping(false);
            if (mSurface != null) {
                mediaPlayer.setSurface(mSurface);
            }
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    if (AudioPlayerManager.this.mediaPlayer != null) {
                        AudioPlayerManager.this.mediaPlayer.start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(listener);
        } catch (IOException | IllegalArgumentException | SecurityException | IllegalStateException e) {
            LogUtils.d(TAG, "playVideo fail!");
        }
    }

    public void releaseMediaPlayer() {
        LogUtils.d(TAG, "release MediaPlayer:" + mediaPlayer);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            // Cleared along with the player so that a later player is not blocked by a stale
            // preparing flag.
            preparing = false;
        }
    }


    public void resumePlayback() {
        // Starts only an existing player that is neither playing nor mid-preparation, e.g. after
        // pauseAudio.
        if (mediaPlayer != null && !mediaPlayer.isPlaying() && !preparing) {
            LogUtils.d(TAG, "rePlayAudio");
            mediaPlayer.start();
        }
    }

    public int requestAudioFocus() {
        LogUtils.d(TAG, "requestAudioFocus");
        if (audioManager != null) {
            // Requests transient focus on the music stream and returns AudioManager's result.
            // Later loss of that focus is handled by focusListener.
            return audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            return  AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        }
    }

    /**
     * Notified only on AUDIOFOCUS_LOSS, from focusListener.
     */
    public interface FocusCallback {
        void onFocusLost();
    }
}
