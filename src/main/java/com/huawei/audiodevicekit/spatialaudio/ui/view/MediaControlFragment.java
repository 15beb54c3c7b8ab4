/*
 * Fragment that plays a spatial audio demo video on a TextureView. It starts the matching
 * experience audio only when the earphones are worn, the Bluetooth audio channel is free and the
 * fragment is not paused. Resource names from the arguments or from setExperienceData become local
 * paths, with the dark video chosen in dark mode when it exists. Once a surface is available, the
 * fragment gives it and a finish callback to MediaPresenter, then queries the channel status.
 * Status results reach updateSwitchState, which either retries through a one-second Timer or
 * clears isUse and runs the same playback check that onWearStateChanged triggers.
 */
package com.huawei.audiodevicekit.spatialaudio.ui.view;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.spatialaudio.R;
import com.huawei.audiodevicekit.spatialaudio.api.SpatialAudioConstants;
import com.huawei.audiodevicekit.spatialaudio.contract.SpatialAudioSwitchView;
import com.huawei.audiodevicekit.spatialaudio.contract.SpatialAudioView;
import com.huawei.audiodevicekit.spatialaudio.presenter.MediaPresenter;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.libresource.helper.ResourceHelper;
import com.huawei.mvp.ui.UiView;
import com.huawei.mvp.view.support.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 空间音频媒体控件.
 */
public class MediaControlFragment extends BaseFragment implements SpatialAudioSwitchView {
    private static final String TAG = "MediaControlFragment";

    private TextureView textureView;
    private View surfaceParent;
    private boolean isResourceExists;
    private boolean isDarkResourceExists;
    private String videoPath;
    private String audioPath;

    /**
     * One-shot timer for the next status retry; each scheduling replaces it.
     */
    private Timer btStatusTimer;
    /**
     * Starts at 1, grows on every status result and is reset to 1 before the status query in
     * onResume. With the limit of 3, results 1
     * and 2 that are not free schedule a retry, and the third such result shows the toast instead.
     */
    private int btStatusCheckCount = 1;
    private boolean isFirstSurface = true;
    private boolean isWearing; // 佩戴状态，true为佩戴
    private boolean isAudioPlaying; // 音频正在播放
    private boolean isPause = false;
    /**
     * Set by onResume's delayed task, so the next audio start calls resumePlayback instead of
     * showAnimation with the audio path.
     */
    private boolean reStartVideo = false;
    /**
     * Starts as in use, so no audio plays before the first free status result.
     */
    private boolean isUse = true; // true为占用， false为闲置

    /**
     * 音频播放监听
     */
    private AudioPlayerManager.FocusCallback onVideoFinished = () -> {
        isAudioPlaying = false; // 音频播放结束
        isUse = true;
        ((SpatialAudioView) getPresenter()).showError();
    };

    /**
     * 是否播放体验音
     */
    private boolean isPlayExperienceAudio;

    /**
     * 加载视频资源，获取视频文件路径
     */
    private void loadVideoResources(String audioFile, String videoResource, String videoResourceDark) {
        // Both video names are required; if either is missing, the paths and existence flags from
        // any earlier call stay as they were.
        if (TextUtils.isEmpty(videoResource) || TextUtils.isEmpty(videoResourceDark)) {
            LogUtils.i(TAG, "videoName or videoNameDark is null");
            return;
        }
        isResourceExists = ResourceHelper.getInstance().isResourceExists("SpatialAudio", videoResource);
        isDarkResourceExists = ResourceHelper.getInstance().isResourceExists("SpatialAudio", videoResourceDark);
        LogUtils.i(TAG, " mIsResourceExists: " + isResourceExists + " mIsDarkResourceExists: " + isDarkResourceExists);
        String videoName = videoResource;
        // With dark mode on and the dark resource present, videoResourceDark is used. In every
        // other case the light name is kept, even if that resource was not found.
        if (AppUtils.isDarkModeEnabled() && isDarkResourceExists) {
            videoName = videoResourceDark;
        }
        LogUtils.i(TAG, "videoName: " + videoName);
        // 视频文件路径
        videoPath = ResourceHelper.getInstance().resolveLocalPath("SpatialAudio", videoName);
        audioPath = ResourceHelper.getInstance().resolveLocalPath("SpatialAudio", audioFile);
    }

    /**
     * 控件绑定
     */
    private void bindViews(View view) {
        textureView = view.findViewById(R.id.textureView);
        surfaceParent = view.findViewById(R.id.surfaceParent);
    }

    /**
     * 定时查询BT状态信息.
     */
    private void scheduleBtStatusQuery() {
        // Cancels any pending timer first, so at most one retry waits at a time.
        cancelBtStatusTimer();
        btStatusTimer = new Timer();
        LogUtils.d(TAG, "get BT main status, count = " + btStatusCheckCount);
        // The task runs once after 1000 ms on the Timer's own background thread.
        btStatusTimer.schedule(new BtStatusTask(), 1000L);
    }

    /**
     * 根据BT通道状态控制播放和首次佩戴功能
     */
    private void updatePlayback() {
        LogUtils.d(TAG, "isInUsed|isWear|isAudioPlaying|isPause = " + isUse + "|" + isWearing + "|" + isAudioPlaying + "|" + isPause);
        // isAudioPlaying is set before starting, so repeated status or wear events do not start
        // audio that is already playing.
        if (!isUse && isWearing && !isAudioPlaying && !isPause) {
            isAudioPlaying = true;
            if (reStartVideo) {
                ((SpatialAudioView) getPresenter()).resumePlayback();
                reStartVideo = false;
            } else {
                ((SpatialAudioView) getPresenter()).showAnimation(audioPath);
            }
        }
        // 戴耳机的时候才需要重开视频
        if (!isWearing) {
            // Taking the earphones off stops playback whatever the channel and pause state are.
            isAudioPlaying = false;
            ((SpatialAudioView) getPresenter()).stopPlayback(); // 实验音效资源需要释放
        }
    }

    /**
     * 体验音添加input数据
     *
     * @param spatialAudioType SpatialAudioType
     */
    public void setExperienceData(SpatialAudioConstants.SpatialAudioType spatialAudioType) {
        if (spatialAudioType == null) {
            return;
        }
        // Reloads the paths for the new type before the presenter's startPlayback and showVideo,
        // so showVideo receives the new video path.
        loadVideoResources(spatialAudioType.getAudioFile(), spatialAudioType.getAnimation(), spatialAudioType.getNightAnimation());
        ((SpatialAudioView) getPresenter()).startPlayback();
        ((SpatialAudioView) getPresenter()).showVideo(videoPath);
    }

    /**
     * 耳机状态改变后的回调
     *
     * @param isWearState true为佩戴
     */
    public void onWearStateChanged(boolean isWearState) {
        LogUtils.d(TAG, "isWearState = " + isWearState);
        isWearing = isWearState;
        updatePlayback();
    }

    /**
     * 取消定时查询BT状态信息.
     */
    public void cancelBtStatusTimer() {
        if (btStatusTimer != null) {
            btStatusTimer.cancel();
        }
    }

    /**
     * 更新歌曲切换状态
     *
     * @param status 状态
     */
    @Override
    public void updateSwitchState(int status) {
        LogUtils.d(TAG, "onGetBtMainStatusResult = " + status);
        btStatusCheckCount++;
        // Status 1 or -1 counts as free and anything else as in use. A free result does not reset
        // btStatusCheckCount; only onResume's delayed task does.
        if (status != 1 && status != -1) {
            // 其他状态一律按占用处理
            isUse = true;
            // 重试3次获取通道占用状态
            if (btStatusCheckCount <= 3) {
                scheduleBtStatusQuery();
            } else {
                ToastUtils.showShortToast(R.string.gesture_guidance_voice_road_used);
            }
        } else {
            isUse = false;
            updatePlayback();
        }
    }

    @Override
    public UiView getUiImplement() {
        return getViewInterface();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, videoPath and audioPath stay null and isResourceExists stays false,
        // so onViewCreated later skips the surface setup.
        if (getArguments() == null) {
            LogUtils.i(TAG, " getArguments() is null");
            return;
        }
        /* 区分是体验音还是音乐 */
        isPlayExperienceAudio = !getArguments().getBoolean("isMusicPlaying", false);
        loadVideoResources(getArguments().getString("audioName"), getArguments().getString("videoName"),
                getArguments().getString("videoNameDark"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container, no view is inflated and bindViews is not called here.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.media_control_fragment, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy ");
        ((SpatialAudioView) getPresenter()).stopPlayback();
        ((SpatialAudioView) getPresenter()).startPlayback();
        isAudioPlaying = false;
        ((SpatialAudioView) getPresenter()).showDownloadProgress();
        // Stops any pending status retry scheduled by this fragment.
        cancelBtStatusTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPause blocks updatePlayback from starting audio. onResume clears it when no music is
        // active, through a delayed task when worn.
        isAudioPlaying = false;
        isPause = true;
        ((SpatialAudioView) getPresenter()).showError();
        ((SpatialAudioView) getPresenter()).startPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume() isPlayExperienceAudio = " + isPlayExperienceAudio);
        // true为正在播放的是体验音
        isPlayExperienceAudio = !AudioPlayerManager.getInstance(ContextUtils.getAppContext()).isMusicActive();
        // Worn with no music active: the counter reset, status query and restart flag run one
        // second later. Not worn with no music: isPause clears at once. With music active, isPause
        // stays true from onPause.
        if (isWearing && isPlayExperienceAudio) {
            ThreadUtils.runDelayed(() -> {
                // Resets the retry counter before the query, so a resumed fragment gets its full
                // set of attempts.
                btStatusCheckCount = 1;
                ((SpatialAudioView) getPresenter()).releaseResources();
                reStartVideo = true;
                isPause = false;
            }, 1000, TimeUnit.MILLISECONDS);
        } else if (isPlayExperienceAudio) {
            isPause = false;
        }
        ((SpatialAudioView) getPresenter()).showVideo(videoPath);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Without the light video resource the texture listener is never set, so no surface
        // binding, status query or audio start happens through this path.
        if (!isResourceExists) {
            return;
        }
        surfaceParent.setVisibility(View.VISIBLE);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Only the first available texture binds the surface and callback and starts the
                // status query; later ones only log.
                if (isFirstSurface) {
                    Surface textureSurface = new Surface(surface);
                    ((SpatialAudioView) getPresenter()).setVideoSurface(textureSurface);
                    ((SpatialAudioView) getPresenter()).bindStatusCallback(onVideoFinished);
                    ((SpatialAudioView) getPresenter()).showVideo(videoPath);
                    if (isPlayExperienceAudio) {
                        LogUtils.d(TAG, "getBtMainStatus");
                        // The first status query runs 500 ms after the video starts, and only for
                        // experience audio, not when music was playing at creation.
                        ThreadUtils.runDelayed(() -> ((SpatialAudioView) getPresenter()).releaseResources(), 500,
                                TimeUnit.MILLISECONDS);
                    }
                    isFirstSurface = false;
                    LogUtils.d(TAG, "onSurfaceTextureAvailable>>>>，" + " first time");
                } else {
                    LogUtils.d(TAG, "onSurfaceTextureAvailable>>>>, not first time");
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                ((SpatialAudioView) getPresenter()).showVideo(videoPath);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                ((SpatialAudioView) getPresenter()).startPlayback();
                // Returning false leaves releasing the SurfaceTexture to the application instead
                // of TextureView.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @Override
    public SpatialAudioView createPresenter() {
        return new MediaPresenter();
    }

    public SpatialAudioSwitchView getViewInterface() {
        return this;
    }

    /**
     * 定时查询BT状态信息.
     */
    private class BtStatusTask extends TimerTask {
        /**
         * Runs on the Timer thread; the status comes back through MediaPresenter, which posts
         * updateSwitchState to the main thread.
         */
        @Override
        public void run() {
            ((SpatialAudioView) getPresenter()).releaseResources();
        }
    }
}
