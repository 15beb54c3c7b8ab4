package com.huawei.audiodevicekit.uikit.widget.transparentvideo;

import android.media.MediaPlayer;

/**
 * A view that plays a video file.
 */
public interface BaseSurfaceInterface {
    /**
     * Plays the video at path; the listener hears its end.
     */
    void playVideo(String path, MediaPlayer.OnCompletionListener onCompletionListener);

    /**
     * Plays the current video again from its start.
     */
    void reStartVideo();
}
