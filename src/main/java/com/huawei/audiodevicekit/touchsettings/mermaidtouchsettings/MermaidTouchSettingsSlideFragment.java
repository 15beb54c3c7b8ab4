/*
 * Slide tab. It plays a looping slide-gesture video on a TextureView when the video exists for the
 * current device. onViewCreated sizes the view, picks the dark or light video, creates the
 * MediaPlayer and installs a surface listener. From then on the player follows the texture's life.
 * A new Surface is attached and playback starts when the texture appears. Playback restarts when
 * the texture's size changes. When the texture is destroyed, playback stops and the Surface is
 * released. onDestroy stops and releases the player.
 */
package com.huawei.audiodevicekit.touchsettings.mermaidtouchsettings;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.TouchSettingUtils;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.DeviceManager;
import com.huawei.libresource.helper.ResourceHelper;

import java.io.IOException;
import java.util.Objects;

/**
 * Slide touch settings fragment
 *
 */
public class MermaidTouchSettingsSlideFragment extends MermaidTouchSettingsBaseFragment {
    private static final String TAG = MermaidTouchSettingsSlideFragment.class.getSimpleName();
    /**
     * Created in onViewCreated only when the video exists, so otherwise it stays null, which
     * onDestroy checks for.
     */
    private MediaPlayer mediaPlayer = null;
    private TextureView textureView;
    /**
     * Local path of the chosen video. When it is null or empty, startVideo does nothing.
     */
    private String videoPath;
    /**
     * Ensures the surface is attached and playback started once each time a new texture becomes
     * available.
     */
    private boolean needsSurfaceSetup = true;
    /**
     * Wraps the current texture. It is owned here and released when that texture is destroyed.
     */
    private Surface videoSurface;
    private View surfaceParent;

    /**
     * 播放视频
     */
    private void startVideo() {
        // Returns early until onViewCreated has resolved a video path.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        try {
            // 设置播放器需要播放的视频
            mediaPlayer.reset();
            mediaPlayer.setSurface(videoSurface);
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(videoPath);
            // prepare is synchronous and blocks the calling thread until the video is ready. Any
            // exception in this sequence is only logged.
            mediaPlayer.prepare();
            // Playback starts at the first frame and, with looping on, repeats until stopped.
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        } catch (IOException | IllegalArgumentException | SecurityException | IllegalStateException e) {
            LogUtils.d(TAG, "playVideo fail!");
        }
    }

    /**
     * stop Video
     */
    private void stopVideo() {
        try {
            // stop is not valid in every player state. The IllegalStateException that raises, for
            // example after a failed start, is logged and ignored.
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            LogUtils.d(TAG,  "stopVideo fail!");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mermaid_touchsettings_sliding_fragment;
    }

    @Override
    protected void initData(View view) {
        textureView = view.findViewById(R.id.textureView);
        surfaceParent = view.findViewById(R.id.surfaceParent);
        guidanceLayout = view.findViewById(R.id.layout_guidance);
        // Hidden below API 21, though the guidance check that follows can make it visible again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            guidanceLayout.setVisibility(View.GONE);
        }

        guidanceLayout = view.findViewById(R.id.layout_guidance);
        //展示手势引导
        if (showGuidance && resourceExists) {
            guidanceLayout.setVisibility(View.VISIBLE);
        }

        DensityUtils.setPadLandscapeMargin(getContext(), view.findViewById(R.id.hw_colum_ll));

        TouchSettingUtils.setBigDataClickListener(TAG, (TextView) view.findViewById(R.id.tv_how_to_hold), Objects.requireNonNull(getActivity()));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e(TAG, "------------------------- onDestroy ");
        // mediaPlayer exists only when the video was found. Once released, the player must not be
        // used again.
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Applied only when the TextureView sits in a ConstraintLayout. 1440:1040 and 360 by 260
        // dp both reduce to 18:13, so the fixed size matches the ratio.
        ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
            params.dimensionRatio = "1440:1040";
            params.width = DensityUtils.dipToPx(360);
            params.height = DensityUtils.dipToPx(260);
            textureView.setLayoutParams(params);
        }

        final String prodId = DeviceManager.getInstance().getDeviceProductId();
        String videoName;
        // The video follows dark mode at view creation and is not re-chosen later.
        if (AppUtils.isDarkModeEnabled()) {
            videoName = "mermaid_slide_dark_hm.mp4";
        } else {
            videoName = "mermaid_slide_hm.mp4";
        }
        LogUtils.i(TAG, "videoName: " + videoName + " prodId: " + prodId);
        if (ResourceHelper.getInstance().isResourceExists(prodId, videoName)) {
            surfaceParent.setVisibility(View.VISIBLE);
            // The path is resolved before the listener is installed, so startVideo has it when the
            // texture becomes available.
            videoPath = ResourceHelper.getInstance().resolveLocalPath(prodId, videoName);
            // 创建多媒体播放器
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // Set here so the first texture for this view attaches a Surface and starts playback.
            needsSurfaceSetup = true;
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    LogUtils.d(TAG, "onSurfaceTextureAvailable>>>>，" + " isFirst time" + needsSurfaceSetup);
                    // 创建视频显示画布并添加进去
                    if (needsSurfaceSetup) {
                        videoSurface = new Surface(surface);
                        // The Surface is attached here and again inside startVideo after its
                        // reset.
                        mediaPlayer.setSurface(videoSurface);
                        startVideo();
                        needsSurfaceSetup = false;
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    // Restarts the video from the first frame on each size change, reusing the
                    // current Surface.
                    startVideo();
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Playback stops and the player is detached before the Surface is released, so
                    // the player is not left drawing into a released Surface. The flag is then set
                    // back, so the next available texture repeats the setup.
                    stopVideo();
                    mediaPlayer.setSurface(null);
                    if (videoSurface != null) {
                        videoSurface.release();
                        videoSurface = null;
                    }
                    needsSurfaceSetup = true;
                    // Returning true lets the TextureView release the SurfaceTexture.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });

        }

    }


}
