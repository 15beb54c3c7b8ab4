/*
 * Nemo practice screen built on the Mermaid one. It adds squeeze and slide setting presenters and
 * replaces the step animations with a single APNG view. Each added presenter is bound in onCreate
 * after the inherited long-hold one, switched to practice on resume, restored on pause and unbound
 * on destroy, so all three settings change together. showStepIndex looks the step up in a static
 * table of seven asset names and loads that file for the current sub-model.
 */
package com.huawei.audiodevicekit.gestureguidance.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.apng.ApngImageView;
import com.huawei.audiodevicekit.gestureguidance.R;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureBaseView;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureCardPresenter;
import com.huawei.audiodevicekit.gestureguidance.presenter.NemoGuidancePresenter;
import com.huawei.audiodevicekit.gestureguidance.presenter.SlideSettingPresenter;
import com.huawei.audiodevicekit.gestureguidance.presenter.SqueezeSettingPresenter;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libresource.helper.ResourceHelper;
import com.huawei.mvp.presenter.ContextView;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;
import com.huawei.mvp.ui.UiView;

import java.util.HashMap;

/**
 * Nemo练习界面.
 *
 */
public class NemoPracticeFragment extends MermaidPracticeFragment implements GestureBaseView, ContextView {
    private SqueezeSettingPresenter nemoModel; // 压捏模型
    private UiAdapter<GestureBaseView> nemoViewBinder; // MVP

    private ApngImageView apngView; // 手势动图控件

    private SlideSettingPresenter gestureModel; // 滑动设置模型
    private UiAdapter<UiView> modelBinder;

    // 动画文件名称
    private static HashMap<Integer, String> assetNames = new HashMap<>();

    static {
        assetNames.put(10, "nemo_click_one.png");
        assetNames.put(12, "nemo_click_two.png");
        assetNames.put(17, "nemo_click_three.png");
        assetNames.put(15, "nemo_swipe.png");
        assetNames.put(13, "nemo_hold.png");
        assetNames.put(18, "nemo_swipe_up.png");
        assetNames.put(19, "nemo_swipe_down.png");
    }

    /**
     * 创建实例对象.
     *
     * @param macAddress 传入头戴设备蓝牙MAC地址
     * @return 返回NemoPracticeFragment实例对象，用于手势练习
     */
    public static NemoPracticeFragment newInstance(String macAddress) {
        NemoPracticeFragment fragment = new NemoPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mac", macAddress);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public GestureCardPresenter createPresenter() {
        return new NemoGuidancePresenter();
    }

    @Override
    public void showStepIndex(int step) {
        // Example: step 18 gives "nemo_swipe_up.png". Step 11 gives null, which TextUtils.isEmpty
        // treats as empty, so the method returns.
        String assetName = assetNames.get(step);
        if (TextUtils.isEmpty(assetName)) {
            return;
        }

        String path = ResourceHelper.getInstance().getResourcePath(null, getSubModelId(), assetName);
        // A missing or unresolved file leaves the previous image in place.
        if (!TextUtils.isEmpty(path) && FileUtils.isFileExists(path)) {
            apngView.setApngFile(path);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 压捏事件
        nemoModel = new SqueezeSettingPresenter();
        // Binding here comes after super.onCreate has bound the inherited long-hold presenter.
        nemoViewBinder = new PresenterUiAdapter<>(nemoModel, this); // MVP
        nemoViewBinder.create();

        // 滑动事件
        gestureModel = new SlideSettingPresenter();
        modelBinder = new PresenterUiAdapter<>(gestureModel, this);
        modelBinder.create();
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, so the inherited long-hold binder is unbound before these
        // two.
        super.onDestroy();
        if (nemoViewBinder != null) {
            nemoViewBinder.destroy();
        }
        if (modelBinder != null) { // 销毁滑动
            modelBinder.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Squeeze functions are disabled on resume and enabled again here, paired with the slide
        // reset and resume.
        nemoModel.enableSqueezeFunctions(); // 手势设置
        gestureModel.resumeSlideFunction();
    }

    @Override
    public void onResume() {
        super.onResume();
        nemoModel.disableSqueezeFunctions(); // 手势设置
        gestureModel.resetSlideFunction();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // apngView is assigned and shown before super.onViewCreated, so it is ready before the
        // inherited setup and the presenter calls that follow.
        apngView = view.findViewById(R.id.iv_apng);
        apngView.setVisibility(View.VISIBLE);
        super.onViewCreated(view, savedInstanceState);
        // These queries run after super.onViewCreated, which has already issued the inherited hold
        // query.
        nemoModel.queryAllPressTypes();
        gestureModel.retrySet();
    }
}
