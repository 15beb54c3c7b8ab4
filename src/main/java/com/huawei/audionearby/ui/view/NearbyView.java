/*
 * Abstract base for the dialog content. initViews resolves the layout bean from nearbyBean and
 * collects child views and their layout params from a given view, and subclasses implement the
 * stage hooks for setup, video, battery and refresh. The public stage methods move the content
 * through the found, connecting, failed and success states. They toggle visibility, mostly with
 * 200 ms fades through ViewFader, and fill texts from AnimContent looked up per stage number
 * through NearbyBeanManager. The button setters upper-case the label and attach a listener, and a
 * main-looper handler created on first use runs delayed tasks.
 */
package com.huawei.audionearby.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseScrollView;
import com.huawei.audiodevicekit.uikit.widget.ClickTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audionearby.R;
import com.huawei.audionearby.bean.NearbyAnimInfo;
import com.huawei.audionearby.control.NearbyDialogManager;
import com.huawei.audionearby.device.NearbyBeanManager;
import com.huawei.audionearby.device.ViewFader;
import com.huawei.audionearby.factory.NearbyViewFactory;
import com.huawei.libresource.bean.AnimContent;
import com.huawei.libresource.bean.NearbyBean;
import com.huawei.libresource.bean.NearbyLayoutBean;

import java.util.ArrayList;
import java.util.Locale;

public abstract class NearbyView extends ConstraintLayout {
    protected ConstraintLayout dialogLayout;
    protected ConstraintLayout.LayoutParams nearbyDialogParams;
    protected View dialogView;
    protected ConstraintLayout.LayoutParams dialogViewParams;
    protected View dialogVideoView;
    protected ConstraintLayout.LayoutParams dialogVideoParams;
    protected ClickTextView connectButton;
    protected ClickTextView cancelButton;
    protected ClickTextView knowButton;
    protected ClickTextView singleButton;
    protected ClickTextView thirdButton;
    protected TextView titleText;
    /**
     * Not assigned by initViews; showSuccessLayout checks it for null before use.
     */
    protected View hintView;
    protected ConstraintLayout successBottomLayout;
    protected ConstraintLayout connectBottomLayout;
    protected View twoButtonLayout;
    protected View oneButtonLayout;
    protected View doubleRowTextLayout;
    /**
     * Set only when the double-row text layout's parent gives RelativeLayout params; otherwise it
     * stays null.
     */
    protected RelativeLayout.LayoutParams doubleRowParams;
    protected RelativeLayout firstTextLayout;
    protected TextView primaryText;
    protected TextView secondaryText;
    protected View textLayout;
    protected ConstraintLayout.LayoutParams textLayoutParams;
    protected View progressBar;
    /**
     * Must be set before initViews, which resolves layoutBean from it, and before the success and
     * failure texts are built.
     */
    protected NearbyBean nearbyBean;
    /**
     * Not assigned in this class; the string and screen-height methods need it set first.
     */
    protected Context context;
    protected NearbyLayoutBean layoutBean;
    protected NearbyLayoutBean.Param layoutParam;
    /**
     * Null until the first postDelayedTask call, which creates it on the main looper.
     */
    protected Handler handler;

    protected BaseScrollView secondaryScrollView;

    protected View batteryLayout;
    protected View battery1View;
    protected ConstraintLayout.LayoutParams battery1Params;
    protected View battery2View;
    protected ConstraintLayout.LayoutParams battery2Params;
    protected View battery3View;
    protected ConstraintLayout.LayoutParams battery3Params;
    protected ConstraintLayout batteryParentLayout;
    protected ConstraintLayout.LayoutParams batteryParentParams;
    protected TextView detailPrimaryText;
    protected TextView detailSecondaryText;
    protected ArrayList<Runnable> pendingTasks = new ArrayList<>();

    public NearbyView(Context context) {
        super(context);
    }

    public NearbyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs at the end of initViews. All three battery views must exist in the layout, because
     * getLayoutParams is called on each without a null check. Their params fields stay null when
     * the parent does not give ConstraintLayout params.
     */
    private void bindViews(View view) {
        primaryText = view.findViewById(R.id.dialog_text_primary);
        secondaryText = view.findViewById(R.id.dialog_text_secondary);
        progressBar = view.findViewById(R.id.progressBar);
        titleText = view.findViewById(R.id.nearbyTitle);

        batteryLayout = view.findViewById(R.id.batterylayout);
        battery1View = view.findViewById(R.id.device_battery_1);
        if (battery1View.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            battery1Params = (ConstraintLayout.LayoutParams) battery1View.getLayoutParams();
        }
        battery2View = view.findViewById(R.id.device_battery_2);
        if (battery2View.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            battery2Params = (ConstraintLayout.LayoutParams) battery2View.getLayoutParams();
        }
        battery3View = view.findViewById(R.id.device_battery_3);
        if (battery3View.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            battery3Params = (ConstraintLayout.LayoutParams) battery3View.getLayoutParams();
        }
        detailPrimaryText = view.findViewById(R.id.detail_text_primary_placeholder);
        detailSecondaryText = view.findViewById(R.id.detail_text_secondary_placeholder);
    }

    /**
     * The primary text is always the fixed connect-failed string; only the secondary text comes
     * from the caller.
     */
    private void setFailLayoutText(String secondary) {
        primaryText.setText(context.getResources().getString(R.string.nearby_connect_failed));
        secondaryText.setText(secondary);
    }

    /**
     * Empty text or a missing button leaves the current label and listener unchanged. Labels are
     * upper-cased with Locale.ENGLISH, so the result does not depend on the device locale.
     */
    public void setSingleButton(String text, View.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(text) && singleButton != null) {
            singleButton.setText(text.toUpperCase(Locale.ENGLISH));
            singleButton.setOnClickListener(onClickListener);
        }
    }

    public void setKnowButton(String text, View.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(text) && knowButton != null) {
            knowButton.setText(text.toUpperCase(Locale.ENGLISH));
            knowButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * initViews never finds thirdButton, so this does nothing unless a subclass assigns it.
     */
    public void setThirdButton(String text, View.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(text) && thirdButton != null) {
            thirdButton.setText(text.toUpperCase(Locale.ENGLISH));
            thirdButton.setOnClickListener(onClickListener);

        }
    }

    /**
     * Scales a 32 dp base to both width and height; for example, a value of 1.5 gives 48 dp, which
     * is then converted to pixels. Nothing changes unless the parent gives RelativeLayout params.
     */
    protected void updateProgressSize(float value) {
        if (progressBar == null) {
            return;
        }
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;
            lp.width = DensityUtils.dipToPx(value * 32.0F);
            lp.height = DensityUtils.dipToPx(value * 32.0F);
            progressBar.setLayoutParams(lp);
        }
    }

    /**
     * Compares the screen height reported by DensityUtils with 1500 and logs it on every call.
     */
    protected Boolean isLargeScreen() {
        LogUtils.i("AudioNearby", "ScreenHeight: " + DensityUtils.getScreenHeight(context));
        return DensityUtils.getScreenHeight(context) > 1500;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    protected void showSuccessText() {
        LogUtils.i("AudioNearby", "setSuccessLayoutText");
        doubleRowTextLayout.setVisibility(View.VISIBLE);
        primaryText.setText(context.getResources().getString(R.string.nearby_connected, nearbyBean.getDeviceName()));
        AnimContent animContent = NearbyBeanManager.getInstance()
                .findAnimContent(nearbyBean, 3);
        boolean isEmptyContent = animContent == null
                || StringUtils.isEmpty(animContent.getSecondaryDescText());
        if (isEmptyContent) {
            secondaryText.setVisibility(View.GONE);
        } else {
            secondaryText.setText(ResourceUtils2.getStringByNameDefault(animContent.getSecondaryDescText()));
            secondaryText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The value goes straight to Handler.postDelayed, so it counts milliseconds. A null or
     * negative value drops the task without running it, and 0 posts it to the next main-loop turn.
     */
    protected void postDelayedTask(Runnable runnable, Long second) {
        if (second == null || second < 0) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(runnable, second);
    }

    public abstract void dismissLayout();

    /**
     * The connection is up: the progress ends and the success title or image shows.
     */
    public abstract void showDisconnected();

    public abstract void showReconnectLayout();

    /**
     * Skip: drops the stage texts and goes straight to the success layout.
     */
    public abstract void showPairing();

    /**
     * The found-device dialog is on screen: title, texts and connect buttons fade in.
     */
    public void onNearbyDialogShow() {
        // Only delegates to the dismissLayout hook; what appears is up to the subclass.
        dismissLayout();
    }

    /**
     * The reconnect dialog is on screen.
     */
    public void onReconnectDialogShow() {
        showReconnectLayout();
    }

    /**
     * The public stage entry points map onto hooks: skip goes to showPairing, failure to
     * showFailLayout, and success to showDisconnected.
     */
    public void onSkip() {
        showPairing();
    }

    public void showConnectFail() {
        showFailLayout();
    }

    public void showConnectSuccess() {
        showDisconnected();
    }

    public abstract void playVideo(NearbyAnimInfo layoutId, MediaPlayer.OnCompletionListener onCompletionListener);

    public abstract void showBatteryInfo();

    public abstract void refreshLayout();

    public abstract void setupLayout(NearbyAnimInfo layoutId);

    /**
     * Every fade in this class lasts 200 ms.
     */
    protected void animateView(View view, int visibility) {
        ViewFader.fadeVisibility(view, visibility, 200L);
    }

    /**
     * Empty text keeps the current text but still runs the fade; views that are not a TextView
     * only fade.
     */
    protected void animateTextView(View view, int visibility, String text) {
        if (view instanceof TextView && !StringUtils.isEmpty(text)) {
            TextView textChangeView = (TextView) view;
            textChangeView.setText(text);
        }
        animateView(view, visibility);
    }

    /**
     * Fades the title and both buttons out, then waits 200 ms (the length of the fade) before
     * setting the connecting text and fading the title and progress bar in. It uses its own
     * main-looper handler, not the handler field.
     */
    public void showConnecting() {
        animateView(titleText, View.INVISIBLE);
        animateView(twoButtonLayout, View.INVISIBLE);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(() -> {
            animateTextView(titleText, View.VISIBLE, context.getResources().getString(R.string.nearby_connecting));
            animateView(progressBar, View.VISIBLE);
        }, 200L);
    }

    /**
     * Switches to the single-button row and hides the battery and two-button layouts at once,
     * without fades. The texts come from stage 2 AnimContent; if none is found, the visibility
     * changes still apply but the texts are left as they were. An empty secondary text falls back
     * to the nearby_subtitle_text_earphones_not_paired resource.
     */
    public void showFailLayout() {
        LogUtils.i("AudioNearby", "showFailLayout");
        batteryParentLayout.setVisibility(View.GONE);
        twoButtonLayout.setVisibility(View.GONE);
        connectBottomLayout.setVisibility(View.VISIBLE);
        oneButtonLayout.setVisibility(View.VISIBLE);
        doubleRowTextLayout.setVisibility(View.VISIBLE);
        AnimContent animContent = NearbyBeanManager.getInstance()
                .findAnimContent(nearbyBean, 2);
        if (animContent == null) {
            return;
        }
        String secondary = ResourceUtils2.getStringByNameDefault(animContent.getSecondaryDescText());
        if (StringUtils.isEmpty(secondary)) {
            secondary = ResourceUtils2.getStringByNameDefault("nearby_subtitle_text_earphones_not_paired");
        }
        setFailLayoutText(secondary);
    }

    /**
     * Starts the full success layout, then sets the two-button row and the bottom success row to
     * GONE right after their fades may have started.
     */
    public void showSuccess() {
        showSuccessLayout();
        twoButtonLayout.setVisibility(View.GONE);
        successBottomLayout.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        LogUtils.i("AudioNearby", "showSuccessLayout");
        animateView(batteryLayout, View.VISIBLE);
        // In the RECONNECT step the bottom success row is not faded in.
        if (NearbyDialogManager.getInstance().getStep() != NearbyDialogManager.DialogStep.RECONNECT) {
            animateView(successBottomLayout, View.VISIBLE);
        }
        if (hintView != null) {
            hintView.setVisibility(View.INVISIBLE);
        }
        showSuccessText();
        showBatteryInfo();
    }

    /**
     * Does nothing for a null view. Each layout-params field is filled only when the parent type
     * matches: ConstraintLayout for most views and RelativeLayout for the double-row text.
     * Otherwise the field stays null, so code that uses it must check for null. dialogLayout,
     * dialogView, dialogVideoView, textLayout, batteryParentLayout and doubleRowTextLayout must
     * exist, since getLayoutParams is called on them directly.
     */
    protected void initViews(View view) {
        if (view == null) {
            return;
        }
        layoutBean = NearbyViewFactory.resolveLayout(nearbyBean);
        dialogLayout = view.findViewById(R.id.nearby_dialog);
        ViewGroup.LayoutParams layoutParams = dialogLayout.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            nearbyDialogParams = (ConstraintLayout.LayoutParams) layoutParams;
        }
        dialogView = view.findViewById(R.id.dialogLayout);
        ViewGroup.LayoutParams dialogViewLayoutParams = dialogView.getLayoutParams();
        if (dialogViewLayoutParams instanceof ConstraintLayout.LayoutParams) {
            dialogViewParams = (ConstraintLayout.LayoutParams) dialogViewLayoutParams;
        }
        dialogVideoView = view.findViewById(R.id.dialogVideoLayout);
        ViewGroup.LayoutParams dialogVideoViewLayoutParams = dialogVideoView.getLayoutParams();
        if (dialogVideoViewLayoutParams instanceof ConstraintLayout.LayoutParams) {
            dialogVideoParams = (ConstraintLayout.LayoutParams) dialogVideoViewLayoutParams;
        }
        connectButton = view.findViewById(R.id.dialogConnectView);
        cancelButton = view.findViewById(R.id.dialogConcelView);
        oneButtonLayout = view.findViewById(R.id.onebtnlayout);
        twoButtonLayout = view.findViewById(R.id.twobtnlayout);
        knowButton = view.findViewById(R.id.know);
        singleButton = view.findViewById(R.id.singlebtn);
        textLayout = view.findViewById(R.id.dialogTextLayout);
        ViewGroup.LayoutParams textLayoutViewParams = textLayout.getLayoutParams();
        if (textLayoutViewParams instanceof ConstraintLayout.LayoutParams) {
            textLayoutParams = (ConstraintLayout.LayoutParams) textLayoutViewParams;
        }
        firstTextLayout = view.findViewById(R.id.firstTextLayout);
        secondaryScrollView = view.findViewById(R.id.textSecondaryScrollview);
        batteryParentLayout = view.findViewById(R.id.batterylayoutparent);
        ViewGroup.LayoutParams batteryParentLayoutParams = batteryParentLayout.getLayoutParams();
        if (batteryParentLayoutParams instanceof ConstraintLayout.LayoutParams) {
            batteryParentParams = (ConstraintLayout.LayoutParams) batteryParentLayoutParams;
        }
        successBottomLayout = view.findViewById(R.id.dialogSuccessLayoutBottom);
        connectBottomLayout = view.findViewById(R.id.dialogConnectBottomLayout);
        doubleRowTextLayout = view.findViewById(R.id.dialogDoubleRowTextLayout);
        ViewGroup.LayoutParams blurryLayoutParams = doubleRowTextLayout.getLayoutParams();
        if (blurryLayoutParams instanceof RelativeLayout.LayoutParams) {
            doubleRowParams = (RelativeLayout.LayoutParams) blurryLayoutParams;
        }
        bindViews(view);
    }

    /**
     * Uses the same rule as the other button setters: empty text or a missing button leaves the
     * button unchanged.
     */
    public void setCancelButton(String text, View.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(text) && cancelButton != null) {
            cancelButton.setText(text.toUpperCase(Locale.ENGLISH));
            cancelButton.setOnClickListener(onClickListener);
        }
    }

    public void setConnectButton(String text, View.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(text) && connectButton != null) {
            connectButton.setText(text.toUpperCase(Locale.ENGLISH));
            connectButton.setOnClickListener(onClickListener);
        }
    }
}
