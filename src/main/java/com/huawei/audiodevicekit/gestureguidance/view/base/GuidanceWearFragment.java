/*
 * Drives the wearing-check step of gesture guidance: shows left and right earbud images with a
 * title and description, tracks which earbuds are worn and decides whether practice can start.
 * Wear state arrives through showGestureSwitch, which dims the unworn sides and the start button
 * and stores the flags read by the start button. Starting is blocked while a call or music is
 * active. If only one earbud is worn, a dialog asks for confirmation first. The path then goes
 * either through the presenter's main-status request, answered in showMainStatus, or straight to
 * the host's onRetryClick. Earbud images come from named image files, remote or local, or else
 * from drawable ids.
 */
package com.huawei.audiodevicekit.gestureguidance.view.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.resourcemanagement.ResourceManagementService;
import com.huawei.audiodevicekit.gestureguidance.R;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureCardCallback;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureSwitchView;
import com.huawei.audiodevicekit.gestureguidance.mvp.GuidancePresenter;
import com.huawei.audiodevicekit.gestureguidance.mvp.GuidanceStatusView;
import com.huawei.audiodevicekit.gestureguidance.mvp.GuidanceView;
import com.huawei.audiodevicekit.gestureguidance.presenter.ActionGuidancePresenter;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.TypeUtils;
import com.huawei.common.DeviceManager;
import com.huawei.common.product.ProductHelper;
import com.huawei.libresource.helper.ImageLoader;
import com.huawei.mvp.ui.UiView;
import com.huawei.mvp.view.support.BaseFragment;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import router.core.service.api.ServiceLocator;

/**
 * 产品形态操作按钮部分的响应fragment，此类控制操作指导部分的交互响应控制。
 *
 */
public class GuidanceWearFragment extends BaseFragment<GuidancePresenter, UiView>
    implements GestureSwitchView, GuidanceStatusView, GuidanceView {

    /**
     * Image name without extension; ".png" is appended when loading, and a null or empty value
     * falls back to leftIconRes.
     */
    private String leftIconPath;

    private String rightIconPath;

    /**
     * Drawable fallback used when leftIconPath is null or empty; it is 0 when the fragment was
     * built by newInstanceWithIconPath.
     */
    private int leftIconRes;

    private int rightIconRes;

    @StringRes
    private int titleRes;

    @StringRes
    private int descRes;

    private HwImageView leftEarImage;

    private HwImageView rightEarImage;

    private View leftEarLayout;

    private View rightEarLayout;

    private HwButton startButton;

    /**
     * Last worn state from showGestureSwitch; both start false, so a tap before any report shows
     * the not-worn toast.
     */
    private boolean isLeftWorn;

    private boolean isRightWorn;

    /**
     * Kept so onConfigurationChanged can refresh the dialog currently shown; each showDialog call
     * replaces it.
     */
    private CustomDialog dialog;

    /**
     * 组合样式实例化，左和右分别是两个耳机对应的png，title以及description的stringId。
     *
     * @param left 左耳图标资源id
     * @param right 右耳图标资源id
     * @param title 标题
     * @param desc 描述
     * @return fragment实例
     */
    @NonNull
    public static GuidanceWearFragment newInstanceWithIconRes(@DrawableRes int left, @DrawableRes int right,
        @StringRes int title, @StringRes int desc) {
        // Uses only the id keys, so onCreate reads null for both icon paths and loadEarImages
        // falls back to these drawables.
        GuidanceWearFragment guidanceWearFragment = new GuidanceWearFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("leftIconRes", left);
        bundle.putInt("rightIconRes", right);
        bundle.putInt("title", title);
        bundle.putInt("desc", desc);
        guidanceWearFragment.setArguments(bundle);
        return guidanceWearFragment;
    }

    @NonNull
    public static GuidanceWearFragment newInstanceWithIconPath(String left, String right,
        @StringRes int title, @StringRes int desc) {
        // Uses only the path keys, so the drawable ids read back as 0; showGuidance reloads images
        // only for fragments built this way (non-null left path).
        GuidanceWearFragment guidanceWearFragment = new GuidanceWearFragment();
        Bundle bundle = new Bundle();
        bundle.putString("leftIcon", left);
        bundle.putString("rightIcon", right);
        bundle.putInt("title", title);
        bundle.putInt("desc", desc);
        guidanceWearFragment.setArguments(bundle);
        return guidanceWearFragment;
    }

    private void showLeftEarphoneDialog() {
        showDialog(getString(R.string.mermaid_use_left_earphone_only));
    }

    private void showRightEarphoneDialog() {
        showDialog(getString(R.string.mermaid_use_right_earphone_only));
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, so the user must pick a button;
     * continue takes the same path as a tap with both earbuds worn.
     */
    private void showDialog(String message) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE).setCancelable(false)
                .setNegativeButton(getString(R.string.button_cancle), (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton(getString(R.string.m1_fit_level_continue_btn), (dialog, which) -> {
                    dialog.dismiss();
                    // With a presenter, practice waits for the main-status answer in
                    // showMainStatus; without one it starts immediately.
                    if (getPresenter() != null) {
                        getPresenter().requestBtMainStatus();
                    } else {
                        proceedToPractice();
                    }
                })
                .setTitle(message);
        // Shown only if the builder returned a dialog.
        dialog = builder.create();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Resolves both ids from the current device's product id: a normalized type used for local
     * images and a model id used to check and fetch remote resources. For each ear, a non-empty
     * path loads remotely when the resource service exists and reports the model as available,
     * otherwise locally. An empty path uses the drawable id. For example, a left path "a" with no
     * service loads "a.png" locally.
     */
    private void loadEarImages() {
        String symbol = TypeUtils.normalizeType(DeviceManager.getInstance().getDeviceProductId());
        String productId = ProductHelper.getModelIdFromProductId(DeviceManager.getInstance().getDeviceProductId());

        // The service may be absent, and the null check below then routes to local loading.
        ResourceManagementService resourceManagementService = ServiceLocator.getService(ResourceManagementService.class);

        // 左耳静态图片
        String leftImage = this.leftIconPath;
        if (leftImage != null && leftImage.length() > 0) {
            if (resourceManagementService != null && resourceManagementService.isAvailable(productId)) {
                ImageLoader.getInstance().displayRemoteImage(leftEarImage, productId, getResourceBasePath(), leftImage
                    + ".png");
            } else {
                ImageLoader.getInstance().displayImage(leftEarImage, symbol, leftImage + ".png");
            }
        } else {
            leftEarImage.setImageResource(leftIconRes);
        }

        // 右耳静态图片
        String rightImage = this.rightIconPath;
        if (rightImage != null && rightImage.length() > 0) {
            if (resourceManagementService != null && resourceManagementService.isAvailable(productId)) {
                ImageLoader.getInstance().displayRemoteImage(rightEarImage, productId, getResourceBasePath(),
                    rightImage + ".png");
            } else {
                ImageLoader.getInstance().displayImage(rightEarImage, symbol, rightImage + ".png");
            }
        } else {
            rightEarImage.setImageResource(rightIconRes);
        }
    }

    /**
     * Call or music activity is checked first, so it blocks starting even when both earbuds are
     * worn. Then the stored wear flags choose the route: both worn start, one worn asks for
     * confirmation, none worn shows a toast and records the reason.
     */
    private void setupStartButton() {
        startButton.setOnClickListener(view -> {
            if (AudioPlayerManager.getInstance(getContext()).isCalling()
                || AudioPlayerManager.getInstance(getContext()).isMusicActive()) {
                LogUtils.i("GuidanceWearFragment", "is Calling");
                ToastUtils.showShortToast(getResources().getString(R.string.gesture_iscall_toast));
                BiReportUtils.setClickDataMap("14301007",
                    "GuidanceWearFragment"
                        + "-onViewCreated-"
                        + "\u624b\u673a\u97f3\u9891\u51b2\u7a81");
                return;
            }
            if (isLeftWorn && isRightWorn) {
                if (getPresenter() != null) {
                    getPresenter().requestBtMainStatus();
                } else {
                    proceedToPractice();
                }
            } else if (isLeftWorn) {
                showLeftEarphoneDialog();
            } else if (isRightWorn) {
                showRightEarphoneDialog();
            } else {
                ToastUtils.showShortToast(R.string.hero_both_earbuds_are_not_wear);
                BiReportUtils.setClickDataMap("14301007",
                    "GuidanceWearFragment"
                        + "-onViewCreated-"
                        + "\u8033\u673a\u672a\u4f69\u6234");
            }
        });
    }

    /**
     * Records the start for reporting and asks the host to begin practice; nothing happens if the
     * host is not a GestureCardCallback.
     */
    private void proceedToPractice() {
        BiReportUtils.setClickDataMap("oper_key", "14301002");
        FragmentActivity activity = getActivity();
        if (activity instanceof GestureCardCallback) {
            ((GestureCardCallback) activity).onRetryClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            leftIconPath = getArguments().getString("leftIcon");
            rightIconPath = getArguments().getString("rightIcon");
            leftIconRes = getArguments().getInt("leftIconRes");
            rightIconRes = getArguments().getInt("rightIconRes");
            // Default 0 means no text, which onViewCreated treats as keep the layout text.
            titleRes = getArguments().getInt("title", 0);
            descRes = getArguments().getInt("desc", 0);
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guidance_wear, container, false);
    }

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
     * 通过ui的显示，根据左耳的icon以及右耳的icon显示ui图像。
     *
     * @param view view nonNull的界面显示
     * @param savedInstanceState 断点状态
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view must be found before loadEarImages and setupStartButton, which use them
        // without null checks.
        startButton = view.findViewById(R.id.btn_start_practice);
        leftEarLayout = view.findViewById(R.id.layout_left_ear);
        rightEarLayout = view.findViewById(R.id.layout_right_ear);
        leftEarImage = view.findViewById(R.id.left_ear);
        rightEarImage = view.findViewById(R.id.right_ear);
        TextView content = view.findViewById(R.id.tv_content);
        if (descRes != 0) {
            content.setText(descRes);
        }
        TextView title = view.findViewById(R.id.tv_title);
        if (titleRes != 0) {
            title.setText(titleRes);
        }
        loadEarImages();
        setupStartButton();
    }

    /**
     * Dims each unworn side to 40% opacity and shows worn sides fully. The start button is fully
     * shown only with no call, no active music and at least one earbud worn; for example left
     * worn, right not worn and idle audio gives a full start button and a dimmed right side. The
     * flags are stored last and are read by the start button on its next tap.
     */
    @Override
    public void showGestureSwitch(boolean isLeftEnabled, boolean isRightEnabled) {
        // 根据两侧耳机的佩戴情况控制左右两侧耳机的icon以及按钮的透明度
        FragmentActivity activity = getActivity();
        // When detached, the state is not stored either, so the start button keeps using the
        // previous flags.
        if (activity == null) {
            return;
        }
        if (leftEarLayout != null) {
            leftEarLayout.setAlpha(isLeftEnabled ? 1 : 0.4f);
        }
        if (rightEarLayout != null) {
            rightEarLayout.setAlpha(isRightEnabled ? 1 : 0.4f);
        }
        boolean isAnyEnabled = !AudioPlayerManager.getInstance(activity).isCalling() && (isLeftEnabled
            || isRightEnabled)
            && !AudioPlayerManager.getInstance(activity).isMusicActive();
        if (startButton != null) {
            startButton.setAlpha(isAnyEnabled ? 1 : 0.4f);
        }
        isLeftWorn = isLeftEnabled;
        isRightWorn = isRightEnabled;
    }

    @Override
    public GuidancePresenter createPresenter() {
        return new ActionGuidancePresenter();
    }

    /**
     * Status 1 or -1 lets practice begin; any other value shows an audio-conflict toast and sends
     * the status value with the report.
     */
    @Override
    public void showMainStatus(int status) {
        if (status == 1 || status == -1) {
            proceedToPractice();
        } else {
            // 耳机音频冲突
            ToastUtils.showShortToast(R.string.gesture_guidance_voice_road_used);
            BiReportUtils.setClickDataMap("14301007",
                "GuidanceWearFragment"
                    + "-onGetBtMainStatusResult-"
                    + "\u8033\u673a\u97f3\u9891\u51b2\u7a81:"
                    + status);
        }
    }

    /**
     * The fragment itself serves as its UI implementation, which covers the presenter's view
     * interfaces.
     */
    @Override
    public UiView getUiImplement() {
        asEarStateListener();
        return this;
    }

    @Override
    public void showGuidance() {
        // Only fragments with a left icon path reload images here, since drawable-based images do
        // not change after onViewCreated.
        if (leftIconPath != null) {
            loadEarImages();
        }
    }

    public GuidanceStatusView asEarStateListener() {
        return this;
    }

    /**
     * Refreshes the open dialog, if one exists, after configuration changes such as rotation or a
     * theme switch.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (dialog != null) {
            dialog.refreshDialog();
        }
    }
}
