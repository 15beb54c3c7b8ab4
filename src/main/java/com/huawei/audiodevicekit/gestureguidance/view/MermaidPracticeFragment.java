/*
 * Mermaid gesture practice screen that keeps the long-hold setting in a practice state while
 * visible and plays a picture animation for each step. One LongHoldSettingPresenter is bound in
 * onCreate, set with false on every resume and device-state report, restored on pause and unbound
 * on destroy. showStepIndex drives three ImageAnim views in turn: step 10 shows the first
 * light-hold animation, step 12 hides it and shows the second, and step 13 hides that and shows
 * the long-hold one. NemoPracticeFragment extends this class and replaces the step display.
 */
package com.huawei.audiodevicekit.gestureguidance.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.gestureguidance.R;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureCardPresenter;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureStatusView;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureSwitchView;
import com.huawei.audiodevicekit.gestureguidance.presenter.LongHoldSettingPresenter;
import com.huawei.audiodevicekit.gestureguidance.presenter.MermaidGuidancePresenter;
import com.huawei.audiodevicekit.gestureguidance.view.base.BasePracticeFragment;
import com.huawei.audiodevicekit.uikit.anim.AnimHelper;
import com.huawei.audiodevicekit.uikit.anim.widget.ImageAnim;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.common.DeviceManager;
import com.huawei.libresource.helper.ImageLoader;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;

/**
 * Mermaid手势练习界面
 *
 */
public class MermaidPracticeFragment extends BasePracticeFragment implements GestureStatusView {
    /**
     * Created in onCreate and used without null checks in the lifecycle methods, so they rely on
     * onCreate having run first.
     */
    private LongHoldSettingPresenter mermaidModel; // Mermaid业务模型
    private UiAdapter<GestureSwitchView> presenterBinder; // 数据绑定

    /**
     * The three views are looked up in initViews from fragment_mermaid_practice, and each is made
     * visible only at its own step.
     */
    private ImageAnim lightHoldOne; // 轻按动画一
    private ImageAnim lightHoldTwo; // 轻按动画二
    private ImageAnim longHold; // 长按动画

    /**
     * 创建实例.
     *
     * @param macAddress 头戴设备蓝牙地址
     * @return 返回实例对象
     */
    public static MermaidPracticeFragment newInstance(String macAddress) {
        MermaidPracticeFragment fragment = new MermaidPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mac", macAddress);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public GestureCardPresenter createPresenter() {
        return new MermaidGuidancePresenter();
    }

    @Override
    public void onLongHoldQueryError(int errCode) {
        LogUtils.i("MermaidPracticeFragment", "onHoldFuncQueryFail");
    }

    @Override
    public void showStepIndex(int step) {
        switch (step) {
            case 10:
                // The headset picture is requested by device product id and file name. The
                // animation starts 100 ms later, and only if a drawable is set by then; otherwise
                // this step shows no animation.
                ImageLoader.getInstance().displayImage(lightHoldOne.getHeadsetPic(),
                        DeviceManager.getInstance().getDeviceProductId(), "mermaid_touchsettings_main".concat(".png"));

                // Only step 10 waits before checking. Steps 12 and 13 check the drawable straight
                // after requesting the picture.
                ThreadUtils.postDelayed(() -> {
                    if (hasHeadsetPicture(lightHoldOne)) {
                        stopAnimation(lightHoldOne);
                        lightHoldOne.setVisibility(View.VISIBLE);
                        AnimHelper.startMermaidLightHoldAnim(lightHoldOne.getAnchorViewBottom());
                        AnimHelper.startMermaidLightHoldAnim(lightHoldOne.getAnchorViewBottomBack());
                    }
                }, 100L); // 100：延迟时间
                break;
            case 12:
                // Hides the previous step's view so only one animation shows at a time. Step 12
                // does this whether or not step 10 ran.
                lightHoldOne.setVisibility(View.INVISIBLE);
                ImageLoader.getInstance().displayImage(lightHoldTwo.getHeadsetPic(),
                        DeviceManager.getInstance().getDeviceProductId(), "mermaid_touchsettings_main".concat(".png"));

                if (hasHeadsetPicture(lightHoldTwo)) {
                    stopAnimation(lightHoldTwo);
                    lightHoldTwo.setVisibility(View.VISIBLE);
                    // Step 12 runs the double-click animation helper on the two bottom anchors.
                    AnimHelper.startRocDoubleClickAnim(lightHoldTwo.getAnchorViewBottom());
                    AnimHelper.startRocDoubleClickAnim(lightHoldTwo.getAnchorViewBottomBack());
                }
                break;
            case 13:
                // Hides step 12's view before showing the long-hold one.
                lightHoldTwo.setVisibility(View.INVISIBLE);
                ImageLoader.getInstance().displayImage(longHold.getHeadsetPic(),
                        DeviceManager.getInstance().getDeviceProductId(), "mermaid_touchsettings_main".concat(".png"));

                if (hasHeadsetPicture(longHold)) {
                    stopAnimation(longHold);
                    longHold.setVisibility(View.VISIBLE);
                    // The long hold animates four anchors, top and bottom on both the front and
                    // back, where the other steps animate two bottom anchors.
                    AnimHelper.startMermaidLongHoldAnimOnBottomView(longHold.getAnchorViewBottom());
                    AnimHelper.startMermaidLongHoldAnimOnTopView(longHold.getAnchorViewTop());
                    AnimHelper.startMermaidLongHoldAnimOnBottomView(longHold.getAnchorViewBottomBack());
                    AnimHelper.startMermaidLongHoldAnimOnTopView(longHold.getAnchorViewTopBack());
                }
                break;
            // Any other step leaves the current view and its animation as they are.
            default:
                break;
        }
    }

    @Override
    public void showDeviceState(int deviceType, int status) {
        // Both arguments are ignored; every state report re-applies the hold setting with false.
        mermaidModel.setBothEarHoldFunc(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mermaidModel = new LongHoldSettingPresenter();
        presenterBinder = new PresenterUiAdapter<>(mermaidModel, this);
        // Binding happens before any mermaidModel call made by the later lifecycle methods.
        presenterBinder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mermaid_practice, container, false);
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy run even if the binder was never created.
        if (presenterBinder != null) {
            presenterBinder.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the hold setting on pause; onResume sets it again each time the screen returns.
        mermaidModel.resumeBothEarHoldFunc(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mermaidModel.setBothEarHoldFunc(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Here super.onViewCreated runs first and the hold query follows, whereas
        // HeroPracticeFragment queries before calling super.
        super.onViewCreated(view, savedInstanceState);
        mermaidModel.queryHoldFunc();
    }

    @Override
    protected void initViews(View rootView) {
        // Fills view fields declared in BasePracticeFragment, plus the three animation views used
        // by showStepIndex.
        titleText = rootView.findViewById(R.id.tv_step);
        subtitleText = rootView.findViewById(R.id.tv_title);
        countText = rootView.findViewById(R.id.tv_content);
        resultLayout = rootView.findViewById(R.id.layout_operate_result);
        resultImage = rootView.findViewById(R.id.iv_operate_result);
        resultText = rootView.findViewById(R.id.tv_operate_result);
        lightHoldOne = rootView.findViewById(R.id.mermaid_light_hold_one);
        lightHoldTwo = rootView.findViewById(R.id.mermaid_light_hold_two);
        longHold = rootView.findViewById(R.id.mermaid_long_hold);
    }

    private boolean hasHeadsetPicture(ImageAnim imageAnim) {
        // True only when the view exists and its headset picture already holds a drawable. Each
        // step checks this before it starts an animation.
        return imageAnim != null && imageAnim.getHeadsetPic().getDrawable() != null;
    }

    private void stopAnimation(ImageAnim imageAnim) {
        // Stopping before each start resets the view if the same step arrives again.
        if (imageAnim != null) {
            imageAnim.stopAnim();
        }
    }
}
