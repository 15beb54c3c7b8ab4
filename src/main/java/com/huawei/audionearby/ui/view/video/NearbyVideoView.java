/*
 * Builds the video part of the nearby-connection dialog. It picks a transparent or opaque video
 * surface, sizes the dialog window and its inner views from layout parameters for large-screen,
 * landscape or portrait, and plays a chain of clips as the connection moves on. setupLayout plays
 * the first clip. When it ends, the dialog manager's current step decides what follows: hand off
 * to reconnect handling, stop on failure, or play a second clip and then
 * onConnectCompleteChangeVideo. On success, timed stage captions run alongside another clip, and
 * the battery clip that follows dismisses the dialog. Layout param objects, layoutBean and
 * pendingTasks come from NearbyView and are shared with it; sizes that need measured views are
 * applied after the first global layout pass.
 */
package com.huawei.audionearby.ui.view.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.DisplayUtils;
import com.huawei.audiodevicekit.uikit.widget.transparentvideo.BaseSurfaceInterface;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audionearby.R;
import com.huawei.audionearby.control.NearbyDialogManager;
import com.huawei.audionearby.device.NearbyBeanManager;
import com.huawei.audionearby.device.NumberParser;
import com.huawei.audionearby.device.ViewFader;
import com.huawei.audionearby.ui.ConnectDialog;
import com.huawei.audionearby.ui.view.NearbyView;
import com.huawei.audionearby.factory.NearbyViewFactory;
import com.huawei.audionearby.bean.NearbyAnimInfo;
import com.huawei.libresource.bean.NearbyBean;
import com.huawei.libresource.bean.NearbyLayoutBean;
import com.huawei.libresource.bean.StageContent;

import java.util.ArrayList;

public class NearbyVideoView extends NearbyView {
    /**
     * Surface chosen in initViews by the bean's transparency flag; it is null until then, and
     * setupLayout returns early in that case.
     */
    protected BaseSurfaceInterface videoView;

    protected ConstraintLayout videoViewLayout;

    protected ConstraintLayout.LayoutParams videoViewLayoutParams;

    protected ConnectDialog dialog;

    /**
     * Line count of the longest stage secondary text, measured by initTextPlaceHolder; it stays 0
     * until that layout pass has run.
     */
    protected int detailTextLineCount;

    public NearbyVideoView(Context context) {
        super(context);
    }

    public NearbyVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Context, bean and dialog are assigned before initVideoView because initViews reads
     * nearbyBean.isTransparent() and the refreshLayout path reads dialog and its window.
     */
    public NearbyVideoView(Context context, NearbyBean bean, ConnectDialog dialog) {
        this(context);
        this.context = context;
        this.nearbyBean = bean;
        this.dialog = dialog;
        initVideoView(LayoutInflater.from(context).inflate(R.layout.nearby_video_view, this));
    }

    private void setPrimaryAndSecondaryText(String primaryText, String secondaryText) {
        this.primaryText.setText(primaryText);
        this.secondaryText.setText(secondaryText);
    }

    /**
     * Fades the first text block out over 500 ms while the stage captions are scheduled on the
     * delay handler.
     */
    private void startStageVideoAfterDelay() {
        ViewFader.fadeVisibility(firstTextLayout, View.INVISIBLE, 500L);
        scheduleStageContent();
    }

    private void applyTransparentVideoLayout(NearbyLayoutBean.Param param, boolean isLandscape) {
        // Window height needs measured sizes, so the work waits for one global layout pass; the
        // listener removes itself, so it runs once.
        dialogVideoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isLandscape) {
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    // Landscape height is screen height × zoom × reconnectZoom, for example 2000 ×
                    // 0.5 × 0.8 = 800 px; portrait uses the measured video view height ×
                    // reconnectZoom instead.
                    params.height = (int) (DisplayUtils.getScreenHeight(context) * param.getZoom()
                            * param.getReconnectZoom());
                    dialog.getWindow().setAttributes(params);
                    batteryParentParams.verticalBias = param.getReconnectBatteryVerticalBias();
                    batteryParentLayout.setLayoutParams(batteryParentParams);
                } else {
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.height = (int) (dialogVideoView.getMeasuredHeight() * param
                            .getReconnectZoom());
                    dialog.getWindow().setAttributes(params);
                    batteryParentParams.verticalBias = param.getReconnectBatteryVerticalBias();
                    batteryParentLayout.setLayoutParams(batteryParentParams);
                }
                dialogVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void applyVideoPadding(NearbyLayoutBean.Param param, boolean isLandscape) {
        // Transparent videos resize the window; opaque ones only get start, top and end padding,
        // with the bottom padding forced to 0.
        if (nearbyBean.isTransparent()) {
            applyTransparentVideoLayout(param, isLandscape);
        } else {
            dialogVideoView.setPaddingRelative(
                    DensityUtils.dipToPx(param.getVideoPaddingStart()),
                    DensityUtils.dipToPx(param.getVideoPaddingTop()),
                    DensityUtils.dipToPx(param.getVideoPaddingEnd()),
                    0);
        }
    }

    private void onConnectCompleteChangeVideo() {
        LogUtils.e("AudioNearby", "changeVideoAfterConnectComplet");
        // Only a successful connection moves on to the next clip; otherwise the current video is
        // restarted.
        if (NearbyDialogManager.getInstance().getSuccess()) {
            NearbyAnimInfo nearbyAnimInfo = NearbyViewFactory.createAnimInfo(nearbyBean, 5);
            // Both conditions must hold; if not, battery info and the success layout are shown at
            // once, with no stage captions.
            if (nearbyAnimInfo.getFileExists() && nearbyAnimInfo.getIsVideo()) {
                startStageVideoAfterDelay();
                // When this clip ends, showBatteryInfo plays its own clip, which dismisses the
                // dialog on completion.
                playVideo(nearbyAnimInfo, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        showBatteryInfo();
                    }
                });
            } else {
                showBatteryInfo();
                showSuccessLayout();
            }
        } else {
            videoView.reStartVideo();
        }
    }

    private void applyWindowParams(ConnectDialog connectDialog, NearbyLayoutBean.Param param) {
        // Without a window nothing is applied, not even the gravity.
        if (connectDialog.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = connectDialog.getWindow().getAttributes();
        nearbyDialogParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        float videoPaddingTop = param.getVideoPaddingTop();
        float videoPaddingBottom = param.getVideoPaddingBottom();
        // Base video height as a fraction of screen height, for example 2000 px × 0.5 = 1000 px.
        int heightVideo = (int) (DensityUtils.getScreenHeight(context) * param.getZoom());
        // In the reconnect step the window height leaves out the video's top and bottom padding;
        // in other steps it is the full video height.
        if (NearbyDialogManager.getInstance().getStep() == NearbyDialogManager.DialogStep.RECONNECT) {
            params.height = heightVideo - DensityUtils.dipToPx(videoPaddingTop + videoPaddingBottom);
        } else {
            params.height = heightVideo;
        }

        // The ratio is "width:height". For "16:9", heightVideo 1000 and padding of 60 px, width =
        // 16/9 × 940 ≈ 1671. Attributes are only written back when the string splits into two
        // parts with a positive height, and Integer.parseInt throws on non-numeric parts.
        String videoRatio = layoutBean.getRatio();
        String[] splitRatio = videoRatio.split(":");
        if (splitRatio.length > 1) {
            int ratioWidth = Integer.parseInt(splitRatio[0]);
            int ratioHeight = Integer.parseInt(splitRatio[1]);
            if (ratioHeight > 0) {
                float videoWidth = (float) ratioWidth / ratioHeight;
                params.width = (int) (videoWidth * (heightVideo - DensityUtils.dipToPx
                        (videoPaddingTop + videoPaddingBottom)));
                params.y = 0;
                connectDialog.getWindow().setAttributes(params);
            }
        }

        // Passes true as the landscape flag, so a transparent video adds one more one-shot layout
        // listener that recomputes the height.
        if (NearbyDialogManager.getInstance().getStep() == NearbyDialogManager.DialogStep.RECONNECT) {
            applyVideoPadding(param, true);
        }

        LogUtils.i("AudioNearby", "setGravity CENTER");
        // Landscape dialogs are centred, while the portrait path uses bottom gravity.
        connectDialog.getWindow().setGravity(Gravity.CENTER);
    }

    private void initVideoView(View rootView) {
        initViews(rootView);
        refreshLayout();
    }

    /**
     * Each stage posts a show task at its begin time and a hide task at its end time. Only the
     * show tasks go into pendingTasks, so showPairing can cancel them. Once that list is cleared,
     * the hide tasks still run but skip their animations.
     */
    private void scheduleStageContent() {
        ArrayList<StageContent> stageContents = NearbyBeanManager.getInstance().getStageContents(nearbyBean);
        if (stageContents != null && stageContents.size() > 0) {
            for (StageContent stageContent : stageContents) {
                // The outer runnable fires on the delay handler, and the inner post moves the view
                // work onto doubleRowTextLayout's message queue.
                final Runnable startStage = () -> doubleRowTextLayout.post(() -> {
                            animateView(doubleRowTextLayout, View.VISIBLE);
                            animateView(thirdButton, View.VISIBLE);
                            setPrimaryAndSecondaryText(
                                    ResourceUtils2.getStringByNameDefault(stageContent.getStagePrimaryText()),
                                    ResourceUtils2.getStringByNameDefault(stageContent.getStageSecondaryText()));
                        });
                postDelayedTask(startStage, stageContent.getStageBeginTime());
                pendingTasks.add(startStage);
                postDelayedTask(() -> doubleRowTextLayout.post(() -> {
                            if (pendingTasks.size() > 0) {
                                animateView(doubleRowTextLayout, View.INVISIBLE);
                                animateView(thirdButton, View.INVISIBLE);
                            }
                        }), stageContent.getStageEndTime());
            }
            // The final step fires at the last stage's end time plus this delay: 2100 by default,
            // or the parsed lastTextTime. For example, 5000 + 2100 = 7100.
            long dismiss = 2100L;
            if (!StringUtils.isEmpty(layoutBean.getLastTextTime())) {
                dismiss = NumberParser.parseLong(layoutBean.getLastTextTime());
            }
            // Takes the end time of the list's last entry, not the largest end time across all
            // entries.
            Long lastStage = stageContents.get(stageContents.size() - 1).getStageEndTime();
            postDelayedTask(() -> {
                thirdButton.setVisibility(View.INVISIBLE);
                animateView(batteryLayout, View.VISIBLE);
                // The success bottom layout is left hidden in the reconnect step; battery and
                // success text are shown in every step.
                if (NearbyDialogManager.getInstance().getStep() != NearbyDialogManager.DialogStep.RECONNECT) {
                    animateView(successBottomLayout, View.VISIBLE);
                }
                showSuccessText();
            }, lastStage + dismiss);
        }
    }

    /**
     * Applies the fields both orientations share; the callers then set the orientation-specific
     * sizes on top.
     */
    protected void applyLayoutParams(NearbyLayoutBean.Param param) {
        if (nearbyBean.isTransparent()) {
            // For transparent videos the width is screen width minus 24, passed through dipToPx.
            videoViewLayoutParams.width = DensityUtils.dipToPx(
                    DensityUtils.getScreenWidth(context) - 24);
        }
        // The ratio string becomes the ConstraintLayout dimension ratio, so the layout derives one
        // side from the other.
        videoViewLayoutParams.dimensionRatio = layoutBean.getRatio();
        videoViewLayout.setLayoutParams(videoViewLayoutParams);

        dialogVideoView.setPaddingRelative(
                DensityUtils.dipToPx(param.getVideoPaddingStart()),
                DensityUtils.dipToPx(param.getVideoPaddingTop()),
                DensityUtils.dipToPx(param.getVideoPaddingEnd()),
                DensityUtils.dipToPx(param.getVideoPaddingBottom()));
        doubleRowParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        doubleRowTextLayout.setLayoutParams(doubleRowParams);

        updateProgressSize(param.getZoom());

        batteryParentParams.verticalBias = param.getBatteryVerticalBias();
        LogUtils.i("AudioNearby", "verticalBias: " + batteryParentParams.verticalBias);
        batteryParentLayout.setLayoutParams(batteryParentParams);

        battery1Params.horizontalBias = param.getLeftBatteryHorizontalBias();
        LogUtils.i("AudioNearby", "deviceBatteryLeftLayoutParams.horizontalBias: "
                + battery1Params.horizontalBias);
        battery1View.setLayoutParams(battery1Params);

        battery2Params.horizontalBias = param.getRightBatteryHorizontalBias();
        LogUtils.i("AudioNearby", "deviceBatteryRightLayoutParams.horizontalBias: "
                + battery2Params.horizontalBias);
        battery2View.setLayoutParams(battery2Params);

        battery3Params.horizontalBias = param.getBoxBatteryHorizontalBias();
        LogUtils.i("AudioNearby", "deviceBatteryBoxLayoutParams.horizontalBias: "
                + battery3Params.horizontalBias);
        battery3View.setLayoutParams(battery3Params);

        // The text block's vertical bias depends on the dialog step when the layout is built: the
        // reconnect bias or the normal one.
        if (NearbyDialogManager.getInstance().getStep() == NearbyDialogManager.DialogStep.RECONNECT) {
            textLayoutParams.verticalBias = param.getReconnectTextVerticalBias();
        } else {
            textLayoutParams.verticalBias = param.getTextLayoutVerticalBias();
        }

        // TextView.setTextSize(float) takes its size in sp.
        titleText.setTextSize(param.getNearbyTitleSize());
        primaryText.setTextSize(param.getTextPrimarySize());
        secondaryText.setTextSize(param.getTextSecondarySize());
    }

    @Override
    public void refreshLayout() {
        // Large screens use the portrait parameters even when rotated. The result may be null when
        // layoutBean lacks the needed section.
        if (isLargeScreen()) {
            LogUtils.i("AudioNearby", "video isBigScreen");
            layoutParam = createPortraitParam();
        } else if (DensityUtils.isLandscape(context)) {
            LogUtils.i("AudioNearby", "video Landscape");
            layoutParam = createLandscapeParam();
        } else {
            LogUtils.i("AudioNearby", "video Portrait");
            layoutParam = createPortraitParam();
        }
    }

    @Override
    public void dismissLayout() {
        // Delay before the first texts appear: firstTextTime, or "700" when that field is null.
        Long showColorLightDelay = NumberParser.parseLong(
                layoutBean.getFirstTextTime() == null ? "700" : layoutBean.getFirstTextTime());
        // After the delay, the two-button row replaces the one-button row and the title shows the
        // device name.
        postDelayedTask(() -> firstTextLayout.post(() -> {
                    animateView(firstTextLayout, View.VISIBLE);
                    animateView(connectBottomLayout, View.VISIBLE);
                    animateView(twoButtonLayout, View.VISIBLE);
                    animateView(oneButtonLayout, View.INVISIBLE);
                    animateView(titleText, View.VISIBLE);
                    titleText.setText(nearbyBean.getDeviceName());
                }),
                showColorLightDelay
        );
    }

    @Override
    public void showDisconnected() {
        animateView(progressBar, View.INVISIBLE);
        animateView(titleText, View.INVISIBLE);
        // The main-looper handler is separate from the delay handler, so showPairing's cancelling
        // does not stop this. After 200 ms the progress bar leaves the layout and the title
        // returns with the success string.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            progressBar.setVisibility(View.GONE);
            animateTextView(titleText, View.VISIBLE,
                    context.getResources().getString(R.string.nearby_connect_success));
        }, 200L);
    }

    @Override
    public void showFailLayout() {
        super.showFailLayout();
    }

    /**
     * The reconnect video was started when the dialog was built; its end hands off to
     * handleReconnect. Meanwhile the title names the device.
     */
    @Override
    public void showReconnectLayout() {
        animateTextView(titleText, View.VISIBLE, nearbyBean.getDeviceName());
    }

    @Override
    public void showPairing() {
        // Removes every pending stage show task from the shared delay handler before jumping
        // straight to the success layout.
        for (Runnable runnable : pendingTasks) {
            NearbyDialogManager.getInstance().getDelayHandler().removeCallbacks(runnable);
        }
        pendingTasks.clear();
        showSuccessLayout();
    }

    @Override
    public void showBatteryInfo() {
        // When this clip ends the dialog is dismissed, if there is one.
        playVideo(NearbyViewFactory.createAnimInfo(nearbyBean, 3),
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void setupLayout(NearbyAnimInfo nearbyAnimInfo) {
        // videoView is null before initViews has run.
        if (videoView == null) {
            return;
        }
        // The branch is chosen by the manager's step when the clip ends, not when it started.
        playVideo(nearbyAnimInfo, mp -> {
            if (NearbyDialogManager.getInstance().getStep() == NearbyDialogManager.DialogStep.RECONNECT) {
                NearbyDialogManager.getInstance().handleReconnect();
                return;
            }
            if (NearbyDialogManager.getInstance().getStep() == NearbyDialogManager.DialogStep.FAIL) {
                return;
            }
            // Chains the clip built with index 1; its end calls onConnectCompleteChangeVideo.
            playVideo(NearbyViewFactory.createAnimInfo(nearbyBean, 1),
                    mp1 -> onConnectCompleteChangeVideo());
        });
    }

    /**
     * create landscape screen
     *
     * @return landscape screen param
     */
    public NearbyLayoutBean.Param createLandscapeParam() {
        // Returns null when layoutBean, its landscape section or that section's video param is
        // missing.
        if (layoutBean == null) {
            LogUtils.e("AudioNearby", "NearbyLandscapeVideoView nearbyLayoutBean null");
            return null;
        }
        final NearbyLayoutBean.Landscape landscape = layoutBean.getLandscape();

        if (landscape != null) {
            final NearbyLayoutBean.Param videoParam = landscape.getVideoParam();
            if (videoParam == null) {
                return null;
            }
            applyLayoutParams(videoParam);

            // The dialog view fills the parent height; the video view takes full width and wraps
            // its height.
            dialogViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogView.setLayoutParams(dialogViewParams);

            dialogVideoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogVideoParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogVideoView.setLayoutParams(dialogVideoParams);

            detailPrimaryText.setVisibility(View.GONE);
            detailSecondaryText.setVisibility(View.GONE);

            // The scroll cap and window sizing wait for one layout pass. The cap is three times
            // the secondary text size through dipToPx, for example dipToPx(14) × 3.
            dialogVideoView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            dialogVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            secondaryScrollView.setmMaxHeight(DensityUtils.dipToPx(
                                    videoParam.getTextSecondarySize()) * 3);
                            secondaryScrollView.requestLayout();
                            // Window sizing happens only when a dialog with a window exists; the
                            // inner layout changes above apply either way.
                            if (dialog != null && dialog.getWindow() != null) {
                                applyWindowParams(dialog, videoParam);
                            }
                        }
                    });
            return videoParam;
        }
        return null;
    }

    /**
     * create portrait screen
     *
     * @return portrait screen param
     */
    public NearbyLayoutBean.Param createPortraitParam() {
        LogUtils.i("AudioNearby", "NearbyVideoView createPortraitParam");
        if (layoutBean == null) {
            return null;
        }
        final NearbyLayoutBean.Portrait portrait = layoutBean.getPortrait();
        if (portrait != null) {
            final NearbyLayoutBean.VideoParam videoParam = portrait.getVideoParam();
            if (videoParam == null) {
                return null;
            }
            applyLayoutParams(videoParam);

            // Heights wrap their content, so the dialog shrinks to fit the portrait layout.
            nearbyDialogParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogLayout.setLayoutParams(nearbyDialogParams);

            dialogViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            dialogVideoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogVideoParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogVideoView.setLayoutParams(dialogVideoParams);

            dialogView.setLayoutParams(dialogViewParams);
            // Portrait sets the scroll view's max height to 0, replacing the landscape value of
            // three text lines.
            secondaryScrollView.setmMaxHeight(0);
            secondaryScrollView.requestLayout();

            if (dialog != null && dialog.getWindow() != null) {
                // After layout, the window width becomes screen width minus 24 through dipToPx,
                // the height wraps, and the window sits 12 dp up from the bottom with bottom
                // gravity.
                dialogVideoView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                dialogVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                params.width = DensityUtils.dipToPx(
                                        DensityUtils.getScreenWidth(context) - 24);
                                LogUtils.i("AudioNearby", "params.width: " + params.width);
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                params.y = DensityUtils.dipToPx(12.0F);
                                dialog.getWindow().setAttributes(params);

                                LogUtils.i("AudioNearby", "setGravity BOTTOM");
                                dialog.getWindow().setGravity(Gravity.BOTTOM);
                            }
                        });
            }

            // The reconnect step applies video padding or the transparent resize; other steps
            // measure the placeholder text.
            if (NearbyDialogManager.getInstance().getStep() == NearbyDialogManager.DialogStep.RECONNECT) {
                applyVideoPadding(videoParam, false);
            } else {
                initTextPlaceHolder();
            }
            return videoParam;
        }
        return null;
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void playVideo(NearbyAnimInfo nearbyAnimInfo, MediaPlayer.OnCompletionListener listener) {
        LogUtils.i("AudioNearby", "show Video");
        // The dialog background is set and the video container made visible on every play, before
        // the clip starts.
        dialogLayout.setBackground(context.getResources().getDrawable(R.color.color_dialog_bg));
        videoViewLayout.setVisibility(View.VISIBLE);
        // The surface implementation calls the listener when the clip ends; every sequencing
        // callback in this class depends on it.
        videoView.playVideo(nearbyAnimInfo.getVideoPath(), listener);
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        videoViewLayout = rootView.findViewById(R.id.videoViewLayout);
        // Params are kept only when they are ConstraintLayout params; otherwise the field stays
        // null.
        if (videoViewLayout.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            videoViewLayoutParams = (ConstraintLayout.LayoutParams) videoViewLayout.getLayoutParams();
        }
        // nearbyBean must already be set here. Both inflated layouts must supply a view with id
        // videoView that implements BaseSurfaceInterface, or the cast below throws.
        if (nearbyBean.isTransparent()) {
            //Transparent video, loading GLSurfaceView
            LayoutInflater.from(context).inflate(R.layout.nearby_glsurfaceview, videoViewLayout);
        } else {
            //Non transparent video, loading TextureView
            LayoutInflater.from(context).inflate(R.layout.nearby_textureview, videoViewLayout);
        }
        videoView = (BaseSurfaceInterface) videoViewLayout.findViewById(R.id.videoView);
        hintView = rootView.findViewById(R.id.skiplayout);
        thirdButton = rootView.findViewById(R.id.skip);
    }

    /**
     * Puts the longest stage secondary text into the detail view so its height can be measured,
     * then grows the dialog view to fit it after layout.
     */
    public void initTextPlaceHolder() {
        LogUtils.e("AudioNearby", "initTextPlaceHolder");
        if (!NearbyBeanManager.getInstance().hasStageVideo(nearbyBean)) {
            LogUtils.e("AudioNearby", "no stageVideo");
            return;
        }
        ArrayList<StageContent> stageContents = NearbyBeanManager.getInstance().getStageContents(nearbyBean);
        // Stays empty when there are no stages, so the detail text is set to "".
        String detailSecondaryPlaceholderText = "";
        if (stageContents != null && stageContents.size() > 0) {
            for (StageContent stageContent : stageContents) {
                String stageSecondaryText = ResourceUtils2.getStringByNameDefault(stageContent.getStageSecondaryText());
                // The strict comparison keeps the first of several texts with the same length.
                if (detailSecondaryPlaceholderText.length() < stageSecondaryText.length()) {
                    detailSecondaryPlaceholderText = stageSecondaryText;
                }
            }
        }
        detailSecondaryText.setText(detailSecondaryPlaceholderText);
        LogUtils.i("AudioNearby", "detail_text_secondary_placeholder=" + detailSecondaryPlaceholderText);
        detailSecondaryText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        detailSecondaryText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        detailTextLineCount = detailSecondaryText.getLineCount();
                        LogUtils.i("AudioNearby", "detailTextLineCount=" + detailTextLineCount);
                        // Each line beyond two adds dipToPx(18) to the current height. For
                        // example, 4 lines add 2 × dipToPx(18).
                        if (detailTextLineCount > 2 && dialogView.getLayoutParams()
                                instanceof ConstraintLayout.LayoutParams) {
                            int addheight = (detailSecondaryText.getLineCount() - 2) * DensityUtils.dipToPx(18.0F);
                            dialogViewParams.height = dialogView.getHeight() + addheight;
                            dialogView.setLayoutParams(dialogViewParams);
                        }
                    }
                });
    }
}
