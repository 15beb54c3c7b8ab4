/*
 * Plays a video into this TextureView through the shared AudioPlayerManager. When the texture
 * becomes available, a Surface is wrapped around it, handed to the manager, and the stored path
 * and completion listener are played again. When the texture is destroyed, playback is paused,
 * reset and stopped, the Surface is released and the flag is rearmed, so the next availability
 * repeats the hand-off. playVideo may be called before any surface exists, and its values are kept
 * for that later replay.
 */
package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.huawei.audiodevicekit.uikit.widget.transparentvideo.BaseSurfaceInterface;
import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.audiodevicekit.utils.ContextUtils;

/**
 * 用于播放视频的TextureView
 */
public class BaseTextureView extends TextureView implements BaseSurfaceInterface {
    private static final String TAG = BaseTextureView.class.getSimpleName();

    /**
     * Last non-empty path passed to playVideo, replayed when a surface becomes available.
     */
    private String path;
    /**
     * The surface is handed to the player on the first availability after creation or after the
     * texture was destroyed.
     */
    private boolean isFirst = true;
    private Surface videoSurface;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    public BaseTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (isFirst) {
                    Surface newSurface = new Surface(surface);
                    videoSurface = newSurface;
                    // The surface is set before playVideo so the player renders into this texture.
                    AudioPlayerManager.getInstance(ContextUtils.getAppContext()).setSurface(newSurface);
                    // If no path has been stored yet, this returns early and nothing plays until
                    // playVideo is called with one.
                    playVideo(path, onCompletionListener);
                    isFirst = false;
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The manager is paused, reset and stopped in that order before the surface it
                // draws into is released.
                stopVideo();
                if (videoSurface != null) {
                    videoSurface.release();
                    videoSurface = null;
                }
                isFirst = true;
                // Returning true lets the view release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    private void stopVideo() {
        AudioPlayerManager.getInstance(ContextUtils.getAppContext()).pausePlayback();
        AudioPlayerManager.getInstance(ContextUtils.getAppContext()).resetPlayer();
        AudioPlayerManager.getInstance(ContextUtils.getAppContext()).stopPlayback();
    }

    @Override
    public void playVideo(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        // An empty or null path is ignored and keeps the previous path and listener.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        this.path = path;
        this.onCompletionListener = onCompletionListener;
        AudioPlayerManager.getInstance(ContextUtils.getAppContext()).playVideo(path,
            null, onCompletionListener);
    }

    @Override
    public void reStartVideo() {
        // Resumes whatever the shared manager paused, with no check that a surface exists.
        AudioPlayerManager.getInstance(ContextUtils.getAppContext()).resumePlayback();
    }
}
