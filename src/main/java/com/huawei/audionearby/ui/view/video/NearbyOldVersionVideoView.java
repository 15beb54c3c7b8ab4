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
        // Any missing level of the layout bean returns null without touching the views.
        if (O == null) {
            return null;
        }
        Portrait portrait = O.getPortrait();
        if (portrait == null) {
            return null;
        }
        VideoParam videoParam = portrait.getVideoParam();
        if (videoParam == null) {
            return null;
        }
        applyLayoutParams(videoParam);
        d.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        f.width = ViewGroup.LayoutParams.MATCH_PARENT;
        f.height = ViewGroup.LayoutParams.MATCH_PARENT;
        e.setLayoutParams(f);
        c.setLayoutParams(d);
        // Portrait sets 0 where landscape sets three times the secondary text size.
        w.setmMaxHeight(0);
        w.requestLayout();

        // The reconnect step hides the detail views instead of filling the placeholder text.
        if (NearbyDialogManager.getInstance().getStep() == NearbyDialogManager.DialogStep.RECONNECT) {
            applyReconnectedPortraitLayout(videoParam);
        } else {
            initTextPlaceHolder();
        }

        if (V != null && V.getWindow() != null) {
            // Sizing runs after e is laid out. The listener removes itself first so it fires once,
            // but every call adds a new one.
            e.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    e.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    WindowManager.LayoutParams params = V.getWindow().getAttributes();
                    // Screen width in dp minus 24 dp, converted to px, for example 360 - 24 = 336
                    // dp.
                    params.width = DensityUtils.dipToPx(DensityUtils.getScreenWidth(L) - 24);
                    LogUtils.i("AudioNearby", "params.width: " + params.width);
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // With BOTTOM gravity this y offset lifts the window 12 dp off the bottom
                    // edge.
                    params.y = DensityUtils.dipToPx(12f);
                    V.getWindow().setAttributes(params);
                    LogUtils.i("AudioNearby", "setGravity BOTTOM");
                    V.getWindow().setGravity(Gravity.BOTTOM);
                }
            });
        }
        return videoParam;
    }

    private void applyReconnectedPortraitLayout(Param videoParam) {
        // Bottom padding is always 0 here; only start, top and end come from the params.
        e.setPaddingRelative(DensityUtils.dipToPx(videoParam.getVideoPaddingStart()),
                DensityUtils.dipToPx(videoParam.getVideoPaddingTop()),
                DensityUtils.dipToPx(videoParam.getVideoPaddingEnd()), 0);
        p_3.verticalBias = videoParam.getBatteryVerticalBias();
        r_2.setVisibility(View.GONE);
        q.setVisibility(View.GONE);
        I.setVisibility(View.GONE);
        H.setVisibility(View.GONE);
    }

    @Override
    public Param createLandscapeParam() {
        if (O == null) {
            LogUtils.e("AudioNearby", "NearbyLandscapeVideoView nearbyLayoutBean null");
            return null;
        }
        Landscape landscape = O.getLandscape();
        if (landscape == null) {
            return null;
        }
        final Param videoParam = landscape.getVideoParam();
        if (videoParam == null) {
            return null;
        }
        applyLayoutParams(videoParam);
        // Both window sizing and the reconnect or fixed-height branch wait for the first layout
        // pass of e.
        e.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                e.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (V != null && V.getWindow() != null) {
                    NearbyOldVersionVideoView.this.applyWindowParams(V, videoParam);
                }
                if (NearbyDialogManager.getInstance().getStep() == NearbyDialogManager.DialogStep.RECONNECT) {
                    zoomDownLandscapeReconnectedDialog(videoParam);
                } else {
                    // 固定dialog高度
                    d.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    c.setLayoutParams(d);

                    w.setmMaxHeight(DensityUtils.dipToPx(
                            videoParam.getTextSecondarySize() * 3.0F));
                    w.requestLayout();
                }
            }
        });
        return videoParam;
    }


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
        int width = DensityUtils.getLatticedWidth(L, 4);
        params.width = width;
        // The inner size is the window size scaled again by dialogZoom, for example 864 * 0.9 =
        // 777.6, truncated to 777.
        f.width = (int) (width * videoParam.getDialogZoom());
        f.height = (int) (params.height * videoParam.getDialogZoom());
        e.setLayoutParams(f);
        // The attributes object is reused, so an offset left from a portrait pass is cleared here
        // before centering.
        params.y = 0;
        nearbyDialog.getWindow().setAttributes(params);
        LogUtils.i("AudioNearby", "setGravity CENTER");
        nearbyDialog.getWindow().setGravity(Gravity.CENTER);
    }

    private void zoomDownLandscapeReconnectedDialog(Param videoParam) {
        LogUtils.i("AudioNearby", "zoomDownLandscapeReconnectedDialog");
        if (V == null || V.getWindow() == null) {
            LogUtils.e("AudioNearby", "nearbyDialog"
                    + " or window is empty");
            return;
        }
        WindowManager.LayoutParams params = V.getWindow().getAttributes();
        float paddingTop = videoParam.getVideoPaddingTop();
        float paddingBottom = videoParam.getVideoPaddingBottom();
        // Window height is the screen height scaled by zoom, truncated, minus top and bottom
        // padding in px. For example, 2000 * 0.5 = 1000, minus 16 + 16 dp converted to px.
        int height = (int) (DensityUtils.getScreenHeight(L) * videoParam.getZoom())
                - DensityUtils.dipToPx(paddingTop + paddingBottom);
        // 设置窗口高度
        params.height = (int) (height);
        V.getWindow().setAttributes(params);

        e.setPaddingRelative(DensityUtils.dipToPx(videoParam.getVideoPaddingStart()),
                DensityUtils.dipToPx(videoParam.getVideoPaddingTop()),
                DensityUtils.dipToPx(videoParam.getVideoPaddingEnd()), 0);
        // Bias scales with reconnectZoom, for example 0.6 * 0.5 = 0.3.
        p_3.verticalBias = videoParam.getBatteryVerticalBias() * videoParam.getReconnectZoom();
        // INVISIBLE keeps these views' space in the layout, unlike the GONE used in portrait, and
        // w is hidden here too.
        r_2.setVisibility(View.INVISIBLE);
        q.setVisibility(View.INVISIBLE);
        w.setVisibility(View.INVISIBLE);
        I.setVisibility(View.INVISIBLE);
        H.setVisibility(View.INVISIBLE);
    }
}
