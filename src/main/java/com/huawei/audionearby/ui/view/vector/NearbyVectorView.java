/*
 * Shows a nearby-device connection dialog with a still image in place of an animation. It sizes
 * both the dialog window and its contents from landscape or portrait layout parameters.
 * Construction inflates the layout and binds the views, then refreshLayout picks a parameter set
 * and stores it in layoutParam. Each create method applies paddings and battery biases at once,
 * but leaves window size, gravity and image size to a one-shot global layout listener, when views
 * and window have been measured. Most steps read the shared dialog step from NearbyDialogManager,
 * so reconnect, failure and normal flows get different text visibility and positioning.
 */
package com.huawei.audionearby.ui.view.vector;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audionearby.R;
import com.huawei.audionearby.bean.NearbyAnimInfo;
import com.huawei.audionearby.control.NearbyDialogManager;
import com.huawei.audionearby.control.NearbyDialogManager.DialogStep;
import com.huawei.audionearby.control.NearbyProcessLauncher;
import com.huawei.audionearby.device.NearbyBeanManager;
import com.huawei.audionearby.ui.ConnectDialog;
import com.huawei.audionearby.ui.view.NearbyView;
import com.huawei.libresource.bean.AnimContent;
import com.huawei.libresource.bean.NearbyBean;
import com.huawei.libresource.bean.NearbyLayoutBean;

import java.io.File;

@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class NearbyVectorView extends NearbyView {
    /**
     * May be null, in which case window sizing is skipped in both orientations.
     */
    private ConnectDialog dialog;

    /**
     * Stands in for the animation; bound in initViews and resized by the layout listeners.
     */
    private ImageView connectedImage;

    public NearbyVectorView(Context context) {
        super(context);
    }

    public NearbyVectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NearbyVectorView(Context context, NearbyBean nearbyBean,
            ConnectDialog connectDialog) {
        // Fields are assigned before inflation because refreshLayout, reached through initView,
        // reads context and the layout data.
        this(context);
        this.context = context;
        this.nearbyBean = nearbyBean;
        dialog = connectDialog;
        View view = LayoutInflater.from(context).inflate(R.layout.nearby_vector_view, this);
        initView(view);

        // Outside reconnect, the failure texts are filled in at construction.
        if (NearbyDialogManager.getInstance().getStep() != DialogStep.RECONNECT) {
            updateConnectFailedText();
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        connectedImage = (ImageView) view.findViewById(R.id.connectedImageView);
    }

    private void initView(View view) {
        initViews(view);
        // 刷新布局
        refreshLayout();
    }

    /**
     * The primary detail text always gets the connect-failed string. The secondary one takes the
     * anim content's named string, or the not-paired string when that name resolves to empty. With
     * no anim content found, the secondary text is left unchanged.
     */
    private void updateConnectFailedText() {
        AnimContent animContent = NearbyBeanManager.getInstance()
                .findAnimContent(nearbyBean, 2);
        detailPrimaryText.setText(ResourceUtils2.getStringByNameDefault("nearby_connect_failed"));
        if (animContent != null) {
            if (StringUtils.isEmpty(ResourceUtils2.getStringByNameDefault(
                    animContent.getSecondaryDescText()))) {
                detailSecondaryText.setText(
                        ResourceUtils2.getStringByNameDefault("nearby_subtitle_text_earphones_not_paired"));
            } else {
                detailSecondaryText.setText(ResourceUtils2.getStringByNameDefault(
                        animContent.getSecondaryDescText()));
            }
        }
    }

    /**
     * Landscape window height is dialogZoom times the screen height minus the status bar; width
     * comes from the lattice count. For example, a 1080 px screen, 80 px status bar and dialogZoom
     * 0.8 give an 800 px window, and imageZoom 0.5 makes the image 400 px high.
     */
    private void applyDialogParam(NearbyLayoutBean.Param landscapeVectorParam) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int screenHeight = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        int statusHeight = DensityUtils.getStatusBarHeight(context);
        params.height = (int) (landscapeVectorParam.getDialogZoom() * (screenHeight
                - statusHeight));
        params.width = DensityUtils.getLatticedWidth(NearbyProcessLauncher
                .getInstance().getActivity(), landscapeVectorParam.getLatticedCount());
        params.y = 0;
        dialog.getWindow().setAttributes(params);
        LogUtils.i("AudioNearby", "setGravity CENTER");
        dialog.getWindow().setGravity(Gravity.CENTER);

        int imageViewHeight = (int) (params.height * landscapeVectorParam.getImageZoom());
        RelativeLayout.LayoutParams layoutParams;
        if (connectedImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            layoutParams = (RelativeLayout.LayoutParams) connectedImage.getLayoutParams();
            layoutParams.height = imageViewHeight;
            connectedImage.setLayoutParams(layoutParams);
        }

        // The height passed on is what remains below the image less a 20dp margin, e.g. 800 - 400
        // - 20dp in pixels.
        if (NearbyDialogManager.getInstance().getStep() == DialogStep.RECONNECT) {
            layoutReconnecting(landscapeVectorParam, params.height - imageViewHeight
                    - DensityUtils.dipToPx(20.0F)); // 20dp
        } else {
            detailPrimaryText.setVisibility(View.GONE);
            detailSecondaryText.setVisibility(View.GONE);
        }
        // The rule is removed or added on every call because doubleRowParams is a reused field,
        // and a rule set on an earlier call would otherwise stay in effect.
        if (NearbyDialogManager.getInstance().getStep() == DialogStep.FAIL) {
            doubleRowParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            doubleRowParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        doubleRowTextLayout.setLayoutParams(doubleRowParams);
    }


    /**
     * Does nothing before a parameter set exists or during reconnect. In landscape, texts shrink
     * to 14 and 12 and the secondary scroll area is capped at 30dp only when the primary text
     * wraps or a secondary text is present. In portrait, sizes come from layoutParam and the cap
     * is reset to 0.
     */
    private void updateTextSize() {
        if (layoutParam == null || NearbyDialogManager.getInstance().getStep()
                == DialogStep.RECONNECT) {
            return;
        }

        if (DensityUtils.isLandscape(context)) {
            if (primaryText.getLineCount() > 1 || !StringUtils
                    .isEmpty(secondaryText.getText().toString())) {
                primaryText.setTextSize(14.0f);
                secondaryText.setTextSize(12.0f);
                secondaryScrollView.setmMaxHeight(DensityUtils.dipToPx(30.0F)); // 30dp
                secondaryScrollView.requestLayout();
            }
        } else {
            primaryText.setTextSize(layoutParam.getTextPrimarySize());
            secondaryText.setTextSize(layoutParam.getTextSecondarySize());
            secondaryScrollView.setmMaxHeight(0);
            secondaryScrollView.requestLayout();
        }
    }

    /**
     * Pushes the text block down by a quarter of the free height less 8dp; with 380 px free, the
     * top padding is 95 px minus 8dp in pixels. INVISIBLE keeps the hidden views' space, unlike
     * GONE in layoutDefault.
     */
    private void layoutReconnecting(NearbyLayoutBean.Param landscapeVectorParam, int height) {
        textLayout.setPaddingRelative(0, (int) (height * 0.25)
                - DensityUtils.dipToPx(8.0F), 0, 0); // 8dp
        batteryParentParams.topToTop = R.id.dialogLayout;
        batteryParentParams.bottomToBottom = R.id.dialogLayout;
        batteryParentParams.verticalBias = 0.6f;
        batteryParentLayout.setLayoutParams(batteryParentParams);
        connectBottomLayout.setVisibility(View.INVISIBLE);
        successBottomLayout.setVisibility(View.INVISIBLE);
        secondaryScrollView.setVisibility(View.INVISIBLE);
        detailPrimaryText.setVisibility(View.INVISIBLE);
        detailSecondaryText.setVisibility(View.INVISIBLE);
    }

    /**
     * Used in portrait during reconnect: padding comes from the parameter set in dp, the battery
     * row sits at bias 0.63, and the bottom areas and detail texts are GONE so they take no space.
     */
    private void layoutDefault(NearbyLayoutBean.Param landscapeVectorParam) {
        textLayout.setPaddingRelative(0, DensityUtils.dipToPx(
                landscapeVectorParam.getDialogTextLayoutPaddingTop()),
                0, DensityUtils.dipToPx(landscapeVectorParam.getDialogTextLayoutPaddingBottom()));
        batteryParentParams.topToTop = R.id.dialogLayout;
        batteryParentParams.bottomToBottom = R.id.dialogLayout;
        batteryParentParams.verticalBias = 0.63f;
        batteryParentLayout.setLayoutParams(batteryParentParams);
        connectBottomLayout.setVisibility(View.GONE);
        successBottomLayout.setVisibility(View.GONE);
        secondaryScrollView.setVisibility(View.GONE);
        detailPrimaryText.setVisibility(View.GONE);
        detailSecondaryText.setVisibility(View.GONE);
    }

    @Override
    public void showPairing() {
    }

    @Override
    public void dismissLayout() {
        // The task is posted with no delay, then posted again on firstTextLayout so the changes
        // run on that view's queue. The two-button row replaces the single-button one and the
        // title shows the device name.
        postDelayedTask(() -> firstTextLayout.post(() -> {
            animateView(firstTextLayout, VISIBLE);
            animateView(connectBottomLayout, VISIBLE);
            animateView(twoButtonLayout, VISIBLE);
            animateView(oneButtonLayout, INVISIBLE);
            animateView(titleText, VISIBLE);
            titleText.setText(nearbyBean.getDeviceName());
        }), 0L);
    }

    @Override
    public void refreshLayout() {
        // Large screens use the portrait set whatever the orientation. The result goes into
        // layoutParam, which updateTextSize and the landscape listener read later.
        if (isLargeScreen()) {
            LogUtils.i("AudioNearby", "vector isBigScreen");
            layoutParam = createPortraitParam();
        } else {
            if (DensityUtils.isLandscape(context)) {
                LogUtils.i("AudioNearby", "vector Landscape");
                layoutParam = createLandscapeParam();
            } else {
                LogUtils.i("AudioNearby", "vector Portrait");
                layoutParam = createPortraitParam();
            }
        }
    }

    @Override
    protected void showSuccessText() {
        super.showSuccessText();
        // Runs after the parent sets the success text, since the landscape rule depends on the
        // primary text's line count and whether a secondary text is present.
        updateTextSize();
    }

    @Override
    public void showDisconnected() {
        animateView(progressBar, INVISIBLE);
        animateView(titleText, INVISIBLE);
        // The image update happens only on Android N and later; the success layout is shown after
        // 200 ms on the main thread either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            playVideo(new NearbyAnimInfo(nearbyBean, 3), null);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::showSuccessLayout, 200);
    }

    @Override
    public void showFailLayout() {
        super.showFailLayout();
    }

    /**
     * The reconnect image was set when the dialog was built and has no end to wait for, so the
     * battery and success text follow at once.
     */
    @Override
    public void showReconnectLayout() {
        NearbyDialogManager.getInstance().handleReconnect();
    }

    @Override
    public void showBatteryInfo() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Auto-dismisses after the bean's dialog duration in milliseconds; a zero or negative
        // duration leaves the dialog open.
        if (nearbyBean.getDialogDuration() > 0) {
            handler.postDelayed(() -> dialog.dismiss(), nearbyBean.getDialogDuration());
        }
    }

    @Override
    public void setupLayout(NearbyAnimInfo animInfo) {
        playVideo(animInfo, null);
    }

    public NearbyLayoutBean.Param createLandscapeParam() {
        // Returns null, without touching the views, when no layout data or landscape section
        // exists.
        if (layoutBean == null) {
            LogUtils.e("AudioNearby", "NearbyLandscapeVideoView nearbyLayoutBean null");
            return null;
        }
        NearbyLayoutBean.Landscape landscape = layoutBean.getLandscape();
        if (landscape != null) {
            NearbyLayoutBean.Param param = landscape.getVectorParam();
            applyVectorParam(param);
            // Deferred until the layout pass so the window and views have real sizes; the listener
            // removes itself so it runs once. It reads layoutParam, relying on refreshLayout
            // having stored this method's return value, and caps the secondary scroll area at
            // three times the secondary text size converted to pixels.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                    .OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    secondaryScrollView.setmMaxHeight(DensityUtils.dipToPx(
                            layoutParam.getTextSecondarySize()) * 3);
                    secondaryScrollView.requestLayout();

                    applyDialogParam(param);
                }
            });
            return param;
        }
        return null;
    }

    /**
     * Returns null when layout data or the portrait section is missing. Otherwise it applies the
     * portrait set and, if a dialog window exists, leaves window sizing to the video view's first
     * layout pass.
     */
    public NearbyLayoutBean.Param createPortraitParam() {
        LogUtils.i("AudioNearby", "NearbyVectorView createPortraitParam");
        if (layoutBean == null) {
            LogUtils.e("AudioNearby", "nearbyLayoutBean is null");
            return null;
        }
        NearbyLayoutBean.Portrait portrait = layoutBean.getPortrait();
        if (portrait == null) {
            return null;
        }
        NearbyLayoutBean.Param param = portrait.getVectorParam();
        applyVectorParam(param);

        if (dialog != null && dialog.getWindow() != null) {
            dialogVideoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                    .OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    dialogVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    // Width is getScreenWidth's value minus 24, passed through dipToPx. With
                    // bottom gravity, the 12dp y offset lifts the window off the screen edge, and
                    // the image fills the width and wraps its height.
                    params.width = DensityUtils.dipToPx(DensityUtils
                            .getScreenWidth(context) - 24);
                    LogUtils.i("AudioNearby", "params.width: " + params.width);
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.y = DensityUtils.dipToPx(12.0F);
                    dialog.getWindow().setAttributes(params);
                    LogUtils.i("AudioNearby", "setGravity BOTTOM");
                    dialog.getWindow().setGravity(Gravity.BOTTOM);

                    RelativeLayout.LayoutParams layoutParams;
                    if (connectedImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        layoutParams = (RelativeLayout.LayoutParams) connectedImage.getLayoutParams();
                        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        connectedImage.setLayoutParams(layoutParams);
                    }
                }
            });
        }

        // Only the reconnect step gets the default text layout here; other steps keep what
        // applyVectorParam set.
        if (NearbyDialogManager.getInstance().getStep() == DialogStep.RECONNECT) {
            layoutDefault(param);
        }

        // Portrait centres the double-row text in every step, whereas landscape drops the rule on
        // failure.
        doubleRowParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        doubleRowTextLayout.setLayoutParams(doubleRowParams);
        return portrait.getVectorParam();
    }

    /**
     * Applies the parts of a parameter set that need no measured sizes: dp paddings, progress size
     * from the zoom factor, and the horizontal bias of the three battery views. Each battery
     * view's params are set again so the new bias takes effect.
     */
    protected void applyVectorParam(NearbyLayoutBean.Param param) {
        // 设置视频的Padding
        dialogVideoView.setPaddingRelative(DensityUtils.dipToPx(param.getVideoPaddingStart()),
                DensityUtils.dipToPx(param.getVideoPaddingTop()),
                DensityUtils.dipToPx(param.getVideoPaddingEnd()),
                DensityUtils.dipToPx(param.getVideoPaddingBottom()));

        updateProgressSize(param.getZoom());

        detailPrimaryText.setVisibility(View.INVISIBLE);
        detailSecondaryText.setVisibility(View.INVISIBLE);

        batteryParentParams.verticalBias = param.getBatteryVerticalBias();
        battery1Params.horizontalBias = param.getLeftBatteryHorizontalBias();
        battery1View.setLayoutParams(battery1Params);
        battery2Params.horizontalBias = param.getRightBatteryHorizontalBias();
        battery2View.setLayoutParams(battery2Params);
        battery3Params.horizontalBias = param.getBoxBatteryHorizontalBias();
        battery3View.setLayoutParams(battery3Params);
    }

    @Override
    public void playVideo(NearbyAnimInfo videoBean, MediaPlayer.OnCompletionListener
            onCompletionListener) {
        // A null info only logs. Otherwise a non-empty image path is loaded as a file URI, else
        // the bundled icon resource is shown, so this swaps the still image rather than playing
        // media.
        if (videoBean == null) {
            LogUtils.e("AudioNearby", "videoBean is empty");
            return;
        }
        if (!StringUtils.isEmpty(videoBean.getImagePath())) {
            LogUtils.i("AudioNearby", "changeView setImageURI");
            connectedImage.setImageURI(Uri.fromFile(new File(videoBean.getImagePath())));
        } else {
            LogUtils.i("AudioNearby", "changeView setImageResource");
            connectedImage.setImageResource(videoBean.getIconRes());
        }
    }
}
