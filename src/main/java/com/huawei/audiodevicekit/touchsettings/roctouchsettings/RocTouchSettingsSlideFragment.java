/*
 * Slide page that loops a demonstration video on a TextureView when the connected product's
 * resources contain it. onViewCreated picks the dark or light file, resolves its local path,
 * creates the MediaPlayer and installs the surface listener. The surface callbacks attach the
 * player, restart playback or stop it, and onDestroyView releases the player. If the file is
 * missing, no player or listener is created.
 */
package com.huawei.audiodevicekit.touchsettings.roctouchsettings;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.DeviceManager;
import com.huawei.libresource.helper.ResourceHelper;

import java.io.IOException;

/**
 * This is a slide setting fragment.
 *
 */
public class RocTouchSettingsSlideFragment extends RocTouchSettingsBaseFragment {
    private static final String TAG = RocTouchSettingsSlideFragment.class.getSimpleName();

    private TextureView textureView;

    /**
     * Null until onViewCreated finds the video, and null again after onDestroyView. playVideo and
     * stopVideo return early while it is null.
     */
    private MediaPlayer mediaPlayer = null;

    /**
     * Stays null when the file is missing, and playVideo then returns early.
     */
    private String videoPath;

    private View surfaceParent;

    /**
     * The surface is attached to the player the first time a texture becomes available after the
     * previous texture was destroyed. Later textures only log.
     */
    private boolean firstSurface = true;

    /**
     * Kept so it can be released when the texture is destroyed.
     */
    private Surface surface;

    /**
     * setDataSource works only on a player in its idle state, so the player is reset first. The
     * listed failures are caught and logged.
     */
    private void playVideo() {
        LogUtils.i(TAG, "playVideo");
        if (mediaPlayer == null) {
            LogUtils.i(TAG, "playVideo -> mMediaPlayer is null");
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            LogUtils.i(TAG, "playVideo -> mVideoPath is null");
            return;
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(videoPath);
            // prepare is synchronous and blocks the calling thread until the local file is ready.
            mediaPlayer.prepare();
            // Every call restarts from the beginning. For example, a size change replays the loop
            // from 0.
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        } catch (IOException | IllegalArgumentException | SecurityException | IllegalStateException fail) {
            LogUtils.e(TAG, "playVideo fail!");
        }
    }

    private void stopVideo() {
        LogUtils.i(TAG, "stopVideo");
        if (mediaPlayer == null) {
            LogUtils.i(TAG, "stopVideo -> mMediaPlayer is null");
            return;
        }
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException fail) {
            LogUtils.e(TAG, "stopVideo fail!");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.roc_touchsettings_slide_fragment;
    }

    @Override
    protected void initData(View view) {
        super.initData(view);
        textureView = view.findViewById(R.id.textureView);
        surfaceParent = view.findViewById(R.id.surfaceParent);
        DensityUtils.setPadLandscapeMargin(getContext(), view.findViewById(R.id.hw_colum_ll));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String fileName;
        // The file is chosen by the dark-mode setting at the time the view is created.
        if (AppUtils.isDarkModeEnabled()) {
            fileName = "roc_slide_dark_hm.mp4";
        } else {
            fileName = "roc_slide_hm.mp4";
        }
        String productId = DeviceManager.getInstance().getDeviceProductId();
        // Returning here leaves mediaPlayer null and installs no listener, so no playback ever
        // starts.
        if (!ResourceHelper.getInstance().isResourceExists(productId, fileName)) {
            LogUtils.i(TAG, "onViewCreated -> file not exists: " + fileName);
            return;
        }
        // The video area is shown only once the file is known to exist.
        surfaceParent.setVisibility(View.VISIBLE);
        videoPath = ResourceHelper.getInstance().resolveLocalPath(productId, fileName);
        mediaPlayer = new MediaPlayer();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                if (firstSurface) {
                    mediaPlayer.reset();
                    // A new Surface wraps this texture and is kept for release. playVideo then
                    // resets, loads and starts the loop.
                    surface = new Surface(surfaceTexture);
                    mediaPlayer.setSurface(surface);
                    playVideo();
                    firstSurface = false;
                    LogUtils.i(TAG, "onSurfaceTextureAvailable>>>>，" + " first time");
                } else {
                    LogUtils.i(TAG, "onSurfaceTextureAvailable>>>>," + " not first time");
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                LogUtils.i(TAG, "onSurfaceTextureSizeChanged>>>>," + " updated");
                // A size change triggers a full reset, prepare and restart, not just a relayout.
                playVideo();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                LogUtils.i(TAG, "onSurfaceTextureDestroyed>>>>," + " surfaceTexture = " + surfaceTexture);
                // Stops playback and releases the Surface, then re-arms firstSurface so the next
                // available texture attaches again.
                stopVideo();
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                firstSurface = true;
                // Returning true lets the TextureView release the SurfaceTexture.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released after super, and the player is set to null so later play or stop calls return
        // early.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
