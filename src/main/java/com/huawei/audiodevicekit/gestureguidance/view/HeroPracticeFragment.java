/*
 * Gesture practice screen that puts the device's double-click and long-hold settings into a
 * practice state while visible, and shows an APNG image for each practice step. Both setting
 * presenters are bound to this fragment in onCreate, set for practice in onResume, restored in
 * onPause and unbound in onDestroy. The asset names and switch flag are written by newInstance and
 * read back in onViewCreated. showStepIndex then maps steps 10, 13 and 15 to an asset, which
 * loadApng resolves per sub-model.
 */
package com.huawei.audiodevicekit.gestureguidance.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.apng.ApngImageView;
import com.huawei.audiodevicekit.gestureguidance.R;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureCardPresenter;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureStatusView;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureSwitchView;
import com.huawei.audiodevicekit.gestureguidance.presenter.DoubleClickSettingPresenter;
import com.huawei.audiodevicekit.gestureguidance.presenter.HeroGuidancePresenter2;
import com.huawei.audiodevicekit.gestureguidance.presenter.LongHoldSettingPresenter;
import com.huawei.audiodevicekit.gestureguidance.view.base.BasePracticeFragment;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libresource.helper.ResourceHelper;
import com.huawei.mvp.presenter.ContextView;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;
import com.huawei.mvp.ui.UiView;

/**
 * 手势练习界面 - Headset
 *
 */
public class HeroPracticeFragment extends BasePracticeFragment implements ContextView, GestureStatusView {
    /**
     * Created in onCreate and then used without null checks in onPause, onResume, onViewCreated
     * and showDeviceState, so those methods rely on onCreate having run first.
     */
    private LongHoldSettingPresenter holdModel; // 长按设置数据模型
    private UiAdapter<GestureSwitchView> holdModelBinder; //长按设置数据绑定类

    private DoubleClickSettingPresenter heroModel = null; // 耳机手势模型
    private UiAdapter<UiView> heroModelBinder = null; // Hero - 耳机手势模型绑定

    /**
     * Assigned in initViews; loadApng draws the asset for every step into this one view.
     */
    private ApngImageView apngView;

    /**
     * 切换开关状态
     */
    private boolean switchOn;

    /**
     * 双击APNG做path
     */
    private String doubleClickAsset;

    /**
     * 滑动APNG做path
     */
    private String slidingAsset;

    /**
     * 长按APNG做path
     */
    private String pressHoldAsset;

    /**
     * 创建实例对象.
     *
     * @param macAddress 传入头戴设备蓝牙MAC地址
     * @param switchOn 切换开关状态
     * @param doubleClick 双击APNG做path
     * @param sliding 滑动APNG做path
     * @param pressHold 长按APNG做path
     * @return 返回新建实例对象
     */
    public static HeroPracticeFragment newInstance(String macAddress, boolean switchOn, String doubleClick,
                                                   String sliding, String pressHold) {
        // These argument keys must match the ones read in onViewCreated.
        // OrangePracticeFragment.newInstance writes the same set.
        HeroPracticeFragment fragment = new HeroPracticeFragment();
        // The keys must match those read in onViewCreated; "mac" is not read in this class.
        Bundle bundle = new Bundle();
        bundle.putString("mac", macAddress);
        bundle.putBoolean("switch", switchOn);
        bundle.putString("doubleClick", doubleClick);
        bundle.putString("sliding", sliding);
        bundle.putString("pressHold", pressHold);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public GestureCardPresenter createPresenter() {
        // OrangePracticeFragment overrides this to use HeroGuidancePresenter instead.
        return new HeroGuidancePresenter2();
    }

    @Override
    public void onLongHoldQueryError(int errCode) {
        // Only logs; errCode is dropped and the screen carries on.
        LogUtils.i("HeroPracticeFragment", "onHoldFuncQueryFail");
    }

    @Override
    public void showStepIndex(int step) {
        // Example: step 13 loads pressHoldAsset, which is "hero_long_press_v2.png" when opened
        // from the Hero activity. Any other step, such as 12, leaves the current image unchanged.
        switch (step) {
            case 10:
                loadApng(doubleClickAsset);
                break;
            case 13:
                loadApng(pressHoldAsset);
                break;
            case 15:
                loadApng(slidingAsset);
                break;
            default:
                break;
        }
    }

    @Override
    public void showDeviceState(int deviceType, int status) {
        // Both arguments are ignored; every state report re-applies the hold setting from
        // switchOn.
        holdModel.setBothEarHoldFunc(switchOn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 耳机手势数据模型
        heroModel = new DoubleClickSettingPresenter();
        // PresenterUiAdapter links the presenter to this fragment as its view. create() runs here,
        // before any presenter call in the later lifecycle methods.
        heroModelBinder = new PresenterUiAdapter<>(heroModel, this);
        heroModelBinder.create();

        // 长按数据模型
        holdModel = new LongHoldSettingPresenter();
        holdModelBinder = new PresenterUiAdapter<>(holdModel, this);
        holdModelBinder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_practice_hero, container, false);
    }

    @Override
    public void onDestroy() {
        // The null checks let onDestroy run even if a binder was never created.
        if (heroModelBinder != null) {
            heroModelBinder.destroy();
        }
        if (holdModelBinder != null) {
            holdModelBinder.destroy();
        }
        // The binders are unbound before super.onDestroy.
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // 恢复手势设置
        holdModel.resumeBothEarHoldFunc(switchOn);
        heroModel.resumeDoubleClickFunction();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 打开手势设置
        heroModel.resetDoubleClickFunction();
        holdModel.setBothEarHoldFunc(switchOn);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // These two calls come before the arguments are read, so they do not depend on switchOn or
        // the asset names.
        heroModel.retrySet();
        holdModel.queryHoldFunc(); // 查询长按功能
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        // switchOn defaults to false when the key is missing.
        switchOn = bundle.getBoolean("switch", false);
        doubleClickAsset = bundle.getString("doubleClick");
        slidingAsset = bundle.getString("sliding");
        pressHoldAsset = bundle.getString("pressHold");
        // The fields are assigned before super.onViewCreated, so anything the base runs during
        // that call already sees them.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews(View root) {
        // Fills view fields declared in BasePracticeFragment from the fragment_practice_hero
        // layout.
        titleText = root.findViewById(R.id.tv_step);
        subtitleText = root.findViewById(R.id.tv_title);
        countText = root.findViewById(R.id.tv_content);
        resultLayout = root.findViewById(R.id.layout_operate_result);
        resultImage = root.findViewById(R.id.iv_operate_result);
        resultText = root.findViewById(R.id.tv_operate_result);
        // Although the id is hero_double_click, this view shows the slide and long-press assets
        // too.
        apngView = root.findViewById(R.id.hero_double_click);
    }

    /**
     * 显示Apng动图.
     *
     * @param apngName apng动图名称
     */
    private void loadApng(String apngName) {
        // The path is resolved by the current sub-model id. A null or empty path, or a file that
        // does not exist, leaves the view showing its previous image instead of failing.
        String path = ResourceHelper.getInstance().getResourcePath(null, getSubModelId(), apngName);
        if (!TextUtils.isEmpty(path) && FileUtils.isFileExists(path)) {
            apngView.setApngFile(path);
        }
    }
}
