/*
 * Plays a looping guidance video with a title and description for the take-out step and reports
 * completion to the host. onViewCreated sets up text and the video view, attaches the prepare
 * listener and then calls loadVideo. loadVideo chooses the day or night file by the current UI
 * mode and resolves it against the host's resource base path. It assigns the video only when that
 * file exists. When the player is prepared it loops and starts, and the placeholder background is
 * cleared once the first frame renders. showGuidance reloads the video when it is not already
 * playing, and the done button forwards to GestureCardCallback.onTakeOutDone.
 */
package com.huawei.audiodevicekit.gestureguidance.view.base;

import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.gestureguidance.R;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureCardCallback;
import com.huawei.audiodevicekit.gestureguidance.mvp.GuidanceView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libresource.helper.ResourceHelper;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * 取出操作指引界面。
 */
public class GuidanceTakeOutFragment extends Fragment implements GuidanceView {

    /**
     * Video name for day mode; it is resolved to a local file in loadVideo, not played directly.
     */
    private String videoPath;

    /**
     * Video name used instead of videoPath when the configuration's night flag is set.
     */
    private String videoPathNight;

    /**
     * Assigned in onViewCreated; until then the listener setup and showGuidance skip their work
     * because it is null.
     */
    private VideoView videoView;

    @StringRes
    private int titleRes;

    @StringRes
    private int descRes;

    /**
     * Must run before setVideoPath in loadVideo so the prepared callback is in place when
     * preparation finishes.
     */
    private void setupVideoListener() {
        if (videoView != null) {
            videoView.setOnPreparedListener(player -> {
                LogUtils.i("GuidanceTakeOutFragment", "VideoViewOnPrepared");
                // Looping keeps the guidance repeating until the user taps done, without any
                // restart logic here.
                player.setLooping(true);
                player.start();
                player.setOnInfoListener((mp, what, extra) -> {
                    // The solid background set in onViewCreated hides the surface until real
                    // frames arrive; it is cleared only at this first-render event, so no blank
                    // frame shows.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        LogUtils.i("GuidanceTakeOutFragment", "MEDIA_INFO_VIDEO_RENDERING_START");
                        if (videoView != null) {
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                            videoView.start();
                        }
                    }
                    // Returning true marks every info event as handled, including ones other than
                    // rendering start.
                    return true;
                });
            });
        }
    }

    /**
     * Returns an empty string when detached or when the host lacks GestureCardCallback, so
     * resolution then runs with an empty base path.
     */
    private String getResourceBasePath() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return "";
        }
        if (activity instanceof GestureCardCallback) {
            return ((GestureCardCallback) activity).getResourceBasePath();
        }
        return "";
    }

    /**
     * 创建取出操作指引fragment实例。
     *
     * @param videoRes 视频指导地址字符串
     * @param videoResNight 夜间视频指导地址字符串
     * @param titleRes 标题字符串资源id
     * @param descRes 描述字符串资源id
     * @return fragment实例。
     */
    @NonNull
    public static GuidanceTakeOutFragment newInstance(String videoRes, String videoResNight,
        @StringRes int titleRes, @StringRes int descRes) {
        // All four values go into the arguments so onCreate can restore them after re-creation.
        GuidanceTakeOutFragment takeOutFragment = new GuidanceTakeOutFragment();
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", videoRes);
        bundle.putString("videoPathNight", videoResNight);
        bundle.putInt("title", titleRes);
        bundle.putInt("desc", descRes);
        takeOutFragment.setArguments(bundle);
        return takeOutFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoPath = getArguments().getString("videoPath");
            videoPathNight = getArguments().getString("videoPathNight");
            titleRes = getArguments().getInt("title");
            descRes = getArguments().getInt("desc");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guidance_take_out, container, false);
    }

    /**
     * 将视频指导、标题 文字描述，绑定至view生命周期内。
     *
     * @param view 视图
     * @param savedInstanceState Instance Status
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Completion is reported only by this button; the video never ends the step because it
        // loops.
        view.findViewById(R.id.btn_token_done).setOnClickListener(v -> {
            onDoneClicked();
        });
        TextView title = view.findViewById(R.id.tv_title);
        TextView content = view.findViewById(R.id.tv_content);
        videoView = view.findViewById(R.id.vv_gesture);
        videoView.setZOrderOnTop(true);

        // A zero id means no text was supplied, so the layout's own text is kept.
        if (titleRes != 0) {
            title.setText(titleRes);
        }
        if (descRes != 0) {
            content.setText(descRes);
        }

        // Placeholder color shown until the first frame renders, when the info listener makes the
        // view transparent.
        videoView.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg));
        // The audio focus request setter exists only from API level 26 (O), so older devices skip
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        setupVideoListener();
        loadVideo();
    }

    private void onDoneClicked() {
        // Records the click for reporting before notifying the host.
        BiReportUtils.setClickDataMap("oper_key", "14301001");
        FragmentActivity activity = getActivity();
        if (activity instanceof GestureCardCallback) {
            ((GestureCardCallback) activity).onTakeOutDone();
        }
    }

    private void loadVideo() {
        if (getActivity() == null) {
            return;
        }

        String videoName;

        // Masks uiMode to its night bits; for example a night configuration yields
        // UI_MODE_NIGHT_YES and selects videoPathNight, while any other value selects videoPath.
        boolean isDarkUiMode = (getResources().getConfiguration().uiMode
            & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if (isDarkUiMode) {
            videoName = videoPathNight;
        } else {
            videoName = videoPath;
        }

        // Turns the chosen name into a local path using the host's base path.
        String videoPathLocal =
            ResourceHelper.getInstance().getResourcePath(null, getResourceBasePath(), videoName);
        if (videoView == null) {
            return;
        }
        // If the file is absent, no video is set, so no prepare or render event fires and the
        // placeholder background stays visible.
        if (FileUtils.isFileExists(videoPathLocal)) {
            videoView.setVideoPath(videoPathLocal);
        }
    }

    @Override
    public void showGuidance() {
        // Skips reloading while a video is playing, so a repeated call does not restart playback.
        if (videoView == null || videoView.isPlaying()) {
            return;
        }
        loadVideo();
    }
}
