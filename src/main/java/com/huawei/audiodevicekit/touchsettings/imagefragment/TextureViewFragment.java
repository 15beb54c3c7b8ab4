/*
 * Plays a looping video resource in a TextureView, choosing the dark or normal name from the
 * arguments according to dark mode. onCreateView inflates a fixed layout and binds the views.
 * onViewCreated sizes the TextureView, checks that the resource exists for the current device
 * product, resolves its local path, creates a MediaPlayer and installs a surface listener. The
 * listener ties the player to the texture: the first time the texture becomes available it is
 * wrapped in a Surface and playback starts, and a size change restarts playback. When the texture
 * is destroyed, the player is stopped and reset and the Surface is released. onDestroy stops and
 * releases the player.
 */
package com.huawei.audiodevicekit.touchsettings.imagefragment;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.DeviceManager;
import com.huawei.libresource.helper.ResourceHelper;

import java.io.IOException;

public class TextureViewFragment extends Fragment {
    private String imageRes;
    private String videoPath;
    private String imageResDark;
    /**
     * Created only in onViewCreated once the resource exists; otherwise it stays null, which
     * onDestroy checks for.
     */
    private MediaPlayer mediaPlayer = null;
    private View surfaceParent;
    private TextureView textureView;
    /**
     * When true, the next surface availability must attach a new Surface and start playback;
     * onSurfaceTextureDestroyed sets it back to true.
     */
    private boolean firstTime = true;
    /**
     * Surface that wraps the current texture and is handed to the player; it is released and
     * cleared when the texture is destroyed.
     */
    private Surface videoSurface;

    public static TextureViewFragment newInstance(String imageRes, String imageResDark) {
        TextureViewFragment fragment = new TextureViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString("image_res", imageRes);
        arguments.putString("image_res_dark", imageResDark);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void initViews(View view) {
        textureView = view.findViewById(R.id.textureView);
        surfaceParent = view.findViewById(R.id.surfaceParent);
    }

    /**
     * reset returns the player to idle and drops any previous data source, so this can run again
     * for each size change and restart the video from its beginning. An empty path does nothing.
     * Failures are only logged, and the player stays in whatever state the failing call left it.
     */
    private void playVideo() {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        try {
            // The order follows the MediaPlayer state machine: reset, data source, then a
            // synchronous prepare, then start.
            mediaPlayer.reset();
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        } catch (IOException | IllegalArgumentException | SecurityException | IllegalStateException e) {
            LogUtils.d("TextureViewFragment", "playVideo fail!");
            e.printStackTrace();
        }
    }

    /**
     * stop throws IllegalStateException in states where stopping is not allowed, for example after
     * a failed prepare. The exception is caught so the destroy callback can still reset the player
     * and release the Surface.
     */
    private void stopVideo() {
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            LogUtils.d("TextureViewFragment", "stopVideo fail!");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageRes = getArguments().getString("image_res");
            imageResDark = getArguments().getString("image_res_dark");
        }

        LogUtils.d("TextureViewFragment", "imageRes:" + imageRes + ",imageResDark:" + imageResDark);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_roc_slide, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("TextureViewFragment", "------------------------- onDestroy ");
        if (mediaPlayer != null) {
            // stop is called only while the video is playing; release then frees the player's
            // native resources.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied only when the parent is a ConstraintLayout. The ratio 1440:1040 matches 360:260
        // dp, both about 1.385, and the dp sizes are converted to pixels for the current density.
        ViewGroup.LayoutParams params = textureView.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) params;
            layoutParams.dimensionRatio = "1440:1040";
            layoutParams.width = DensityUtils.dipToPx(360.0F);
            layoutParams.height = DensityUtils.dipToPx(260.0F);
            textureView.setLayoutParams(layoutParams);
        }

        final String prodId = DeviceManager.getInstance().getDeviceProductId();
        String videoName;
        // In dark mode an empty dark name ends setup below with no fallback to imageRes.
        if (AppUtils.isDarkModeEnabled()) {
            videoName = imageResDark;
        } else {
            videoName = imageRes;
        }

        if (TextUtils.isEmpty(videoName)) {
            LogUtils.d("TextureViewFragment", "videoName is null !!!");
            return;
        }

        // If the resource does not exist, surfaceParent stays at its layout default and no player
        // is created.
        if (ResourceHelper.getInstance().isResourceExists(prodId, videoName)) {
            surfaceParent.setVisibility(View.VISIBLE);
            videoPath = ResourceHelper.getInstance().resolveLocalPath(prodId, videoName);

            // onViewCreated can run again when the fragment's view is recreated, so any player
            // created for the earlier view is released before a new one is made.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            // firstTime is reset so the new listener attaches a Surface to the new player.
            firstTime = true;
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // The surface is attached and playback started only on the first availability
                    // after creation or after the surface was destroyed. Other availabilities only
                    // log, so the player is not given a second data source here.
                    if (firstTime) {
                        Surface s = new Surface(surface);
                        videoSurface = s;
                        mediaPlayer.setSurface(s);
                        playVideo();
                        firstTime = false;
                        LogUtils.d("TextureViewFragment", "onSurfaceTextureAvailable>>>>\uff0c first time");
                    } else {
                        LogUtils.d("TextureViewFragment", "onSurfaceTextureAvailable>>>>, not first time");
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    // Each size change restarts the video from its beginning, because playVideo
                    // resets and prepares again.
                    playVideo();
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // The player is reset to idle and the Surface released, and firstTime becomes
                    // true so the next availability attaches a fresh Surface. Returning true lets
                    // the TextureView release the SurfaceTexture itself.
                    stopVideo();
                    mediaPlayer.reset();
                    if (videoSurface != null) {
                        videoSurface.release();
                        videoSurface = null;
                    }
                    firstTime = true;
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                    // Called for every new frame; it only logs.
                    LogUtils.d("TextureViewFragment", "onSurfaceTextureUpdated>>>>, updated");
                }
            });
        }
    }
}
