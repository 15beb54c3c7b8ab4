/*
 * Lays out a nearby-connect video dialog for portrait or landscape. It reads that orientation's
 * video parameters from the layout bean and hands them to the base applyLayoutParams. It then
 * resizes the dialog view, the video view and the secondary scroll view, and sets the dialog
 * window's size, offset and gravity. Each create method returns the parameters it used, or null
 * when the bean, the orientation entry or its video parameter is missing. The NearbyDialogManager
 * step picks between a reconnect layout that hides text and buttons and the normal layout. Window
 * attributes are applied from one-shot global-layout listeners, after the video view's first
 * layout pass.
 */
package com.huawei.audionearby.ui.view.video;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audionearby.control.NearbyDialogManager;
import com.huawei.audionearby.ui.ConnectDialog;
import com.huawei.libresource.bean.NearbyBean;
import com.huawei.libresource.bean.NearbyLayoutBean.Landscape;
import com.huawei.libresource.bean.NearbyLayoutBean.Param;
import com.huawei.libresource.bean.NearbyLayoutBean.Portrait;
import com.huawei.libresource.bean.NearbyLayoutBean.VideoParam;

public class NearbyOldVersionVideoView extends NearbyVideoView {
    /**
     *
     * @param context context
     */
    public NearbyOldVersionVideoView(Context context) {
        super(context);
    }

    public NearbyOldVersionVideoView(Context context, NearbyBean bean, ConnectDialog connectDialog) {
        super(context, bean, connectDialog);
    }

    @Override
    public Param createPortraitParam() {
        LogUtils.i("AudioNearby", "NearbyOldVersionVideoView createPortraitParam");
        if (layoutBean == null) {
            return null;
        }
        Portrait portrait = layoutBean.getPortrait();
        if (portrait == null) {
            return null;
        }
        VideoParam videoParam = portrait.getVideoParam();
        if (videoParam == null) {
            return null;
        }
        // Every null check above returns before any view is touched, so a missing portrait entry
        // leaves the current layout unchanged.
        applyLayoutParams(videoParam);
        // In portrait the dialog view wraps its content while the video view fills it; the fields
        // are assigned before setLayoutParams so the new values are the ones applied.
        dialogViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogVideoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogVideoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogVideoView.setLayoutParams(dialogVideoParams);
        dialogView.setLayoutParams(dialogViewParams);
        // The scroll view cap is set to 0 here, whereas the landscape branch sets it to three
        // times the secondary text size.
        secondaryScrollView.setmMaxHeight(0);
        secondaryScrollView.requestLayout();

        // Only the RECONNECT step hides the text and bottom layouts; any other step calls
        // initTextPlaceHolder instead.
        if (NearbyDialogManager.getInstance().getStep() == NearbyDialogManager.DialogStep.RECONNECT) {
            applyReconnectedPortraitLayout(videoParam);
        } else {
            initTextPlaceHolder();
        }

        if (dialog != null && dialog.getWindow() != null) {
            dialogVideoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes it fire once; otherwise every later layout
                    // pass would rewrite the window attributes.
                    dialogVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    // The width is the screen width less 24 before conversion, so a width of 360
                    // becomes dipToPx(336).
                    params.width = DensityUtils.dipToPx(DensityUtils.getScreenWidth(context) - 24);
                    LogUtils.i("AudioNearby", "params.width: " + params.width);
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // With BOTTOM gravity, y is measured up from the bottom edge, so the dialog
                    // sits 12 dp above it.
                    params.y = DensityUtils.dipToPx(12f);
                    dialog.getWindow().setAttributes(params);
                    LogUtils.i("AudioNearby", "setGravity BOTTOM");
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                }
            });
        }
        return videoParam;
    }

    /**
     * Uses the parameter's start, top and end padding with zero bottom padding, and the unscaled
     * battery bias, unlike the landscape reconnect path, which multiplies the bias by the
     * reconnect zoom.
     */
    private void applyReconnectedPortraitLayout(Param videoParam) {
        dialogVideoView.setPaddingRelative(DensityUtils.dipToPx(videoParam.getVideoPaddingStart()),
                DensityUtils.dipToPx(videoParam.getVideoPaddingTop()),
                DensityUtils.dipToPx(videoParam.getVideoPaddingEnd()), 0);
        batteryParentParams.verticalBias = videoParam.getBatteryVerticalBias();
        connectBottomLayout.setVisibility(View.GONE);
        successBottomLayout.setVisibility(View.GONE);
        detailSecondaryText.setVisibility(View.GONE);
        detailPrimaryText.setVisibility(View.GONE);
    }

    @Override
    public Param createLandscapeParam() {
        if (layoutBean == null) {
            LogUtils.e("AudioNearby", "NearbyLandscapeVideoView nearbyLayoutBean null");
            return null;
        }
        Landscape landscape = layoutBean.getLandscape();
        if (landscape == null) {
            return null;
        }
        // Declared final so the anonymous listener below can read it.
        final Param videoParam = landscape.getVideoParam();
        if (videoParam == null) {
            return null;
        }
        applyLayoutParams(videoParam);
        // Both window sizing and the reconnect or fixed-height branch wait for the first layout
        // pass of dialogVideoView.
        dialogVideoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dialogVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The window is checked when the listener runs rather than at registration, since
                // the landscape path registers the listener without a dialog check.
                if (dialog != null && dialog.getWindow() != null) {
                    NearbyOldVersionVideoView.this.applyWindowParams(dialog, videoParam);
                }
                if (NearbyDialogManager.getInstance().getStep() == NearbyDialogManager.DialogStep.RECONNECT) {
                    zoomDownLandscapeReconnectedDialog(videoParam);
                } else {
                    // 固定dialog高度
                    dialogViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    dialogView.setLayoutParams(dialogViewParams);

                    // The cap is three times the secondary text size in dip; a size of 14 gives
                    // dipToPx(42).
                    secondaryScrollView.setmMaxHeight(DensityUtils.dipToPx(
                            videoParam.getTextSecondarySize() * 3.0F));
                    secondaryScrollView.requestLayout();
                }
            }
        });
        return videoParam;
    }


    /**
     * Sizes the window from the display's pixel height times zoom and a four-column width from
     * getLatticedWidth, then scales the video view by dialogZoom. For example, height 1080 and
     * zoom 0.8 give 864, and a dialogZoom of 0.9 gives a video height of (int) 777.6 = 777.
     */
    private void applyWindowParams(ConnectDialog nearbyDialog, Param videoParam) {
        LogUtils.i("AudioNearby", "createLandscapeDialog");
        if (nearbyDialog == null || nearbyDialog.getWindow() == null) {
            LogUtils.e("AudioNearby", "nearbyDialog"
                    + " or window is empty");
            return;
        }
        WindowManager.LayoutParams params = nearbyDialog.getWindow().getAttributes();
        int height = nearbyDialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        // 设置窗口高度
        params.height = (int) (height * videoParam.getZoom());
        // 设置窗口宽度
        int width = DensityUtils.getLatticedWidth(context, 4);
        params.width = width;
        dialogVideoParams.width = (int) (width * videoParam.getDialogZoom());
        dialogVideoParams.height = (int) (params.height * videoParam.getDialogZoom());
        dialogVideoView.setLayoutParams(dialogVideoParams);
        // The attributes object comes back from the window, so y is reset here to clear the 12 dp
        // bottom offset the portrait path may have set.
        params.y = 0;
        nearbyDialog.getWindow().setAttributes(params);
        LogUtils.i("AudioNearby", "setGravity CENTER");
        nearbyDialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Runs after applyWindowParams in the same listener, so the width set there is kept and only
     * the height is reduced. For a screen height of 1080, zoom 0.5 and 16 + 8 dip of padding, the
     * height is 540 - dipToPx(24).
     */
    private void zoomDownLandscapeReconnectedDialog(Param videoParam) {
        LogUtils.i("AudioNearby", "zoomDownLandscapeReconnectedDialog");
        if (dialog == null || dialog.getWindow() == null) {
            LogUtils.e("AudioNearby", "nearbyDialog"
                    + " or window is empty");
            return;
        }
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        float paddingTop = videoParam.getVideoPaddingTop();
        float paddingBottom = videoParam.getVideoPaddingBottom();
        int height = (int) (DensityUtils.getScreenHeight(context) * videoParam.getZoom())
                - DensityUtils.dipToPx(paddingTop + paddingBottom);
        // 设置窗口高度
        params.height = height;
        dialog.getWindow().setAttributes(params);

        dialogVideoView.setPaddingRelative(DensityUtils.dipToPx(videoParam.getVideoPaddingStart()),
                DensityUtils.dipToPx(videoParam.getVideoPaddingTop()),
                DensityUtils.dipToPx(videoParam.getVideoPaddingEnd()), 0);
        // The bias is scaled by the reconnect zoom, so 0.4 with a reconnect zoom of 0.5 gives 0.2.
        batteryParentParams.verticalBias = videoParam.getBatteryVerticalBias() * videoParam.getReconnectZoom();
        // INVISIBLE keeps these views' space in the layout, unlike the GONE used in portrait, and
        // the secondary scroll view is hidden here too.
        connectBottomLayout.setVisibility(View.INVISIBLE);
        successBottomLayout.setVisibility(View.INVISIBLE);
        secondaryScrollView.setVisibility(View.INVISIBLE);
        detailSecondaryText.setVisibility(View.INVISIBLE);
        detailPrimaryText.setVisibility(View.INVISIBLE);
    }
}
