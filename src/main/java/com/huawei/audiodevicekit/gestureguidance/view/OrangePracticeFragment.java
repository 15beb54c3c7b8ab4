/*
 * Orange practice screen that keeps all of HeroPracticeFragment's settings, arguments and step
 * images. It adds a slide setting presenter with the same lifecycle: bound in onCreate, reset on
 * resume, restored on pause and unbound on destroy. It also replaces the guidance presenter with
 * HeroGuidancePresenter.
 */
package com.huawei.audiodevicekit.gestureguidance.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.gestureguidance.mvp.GestureCardPresenter;
import com.huawei.audiodevicekit.gestureguidance.presenter.HeroGuidancePresenter;
import com.huawei.audiodevicekit.gestureguidance.presenter.SlideSettingPresenter;
import com.huawei.mvp.presenter.ContextView;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;
import com.huawei.mvp.ui.UiView;

/**
 * Orange手势练习Fragment.
 *
 */
public class OrangePracticeFragment extends HeroPracticeFragment implements ContextView {
    private SlideSettingPresenter orangeModel;
    private UiAdapter<UiView> presenterBinder;

    /**
     * 创建OrangePracticeFragment实例对象.
     *
     * @param macAddress 传入头戴设备蓝牙MAC地址
     * @param switchOn 切换开关状态
     * @param doubleClick 双击APNG做path
     * @param sliding 滑动APNG做path
     * @param pressHold 长按APNG做path
     * @return 返回OrangePracticeFragment实例对象
     */
    public static OrangePracticeFragment newInstance(String macAddress, boolean switchOn, String doubleClick,
                                                      String sliding, String pressHold) {
        // Builds this subclass rather than calling the Hero factory, which would create the parent
        // class without the slide model.
        OrangePracticeFragment fragment = new OrangePracticeFragment();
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
        return new HeroGuidancePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orangeModel = new SlideSettingPresenter();
        presenterBinder = new PresenterUiAdapter<>(orangeModel, this);
        // Bound after super.onCreate, so the parent's double-click and hold presenters are already
        // bound.
        presenterBinder.create();
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, so the parent's two binders are unbound before the slide
        // binder.
        super.onDestroy();
        if (presenterBinder != null) { // 销毁滑动
            presenterBinder.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores slide settings after the parent has restored the hold and double-click
        // settings.
        orangeModel.resumeSlideFunction();
    }

    @Override
    public void onResume() {
        super.onResume();
        orangeModel.resetSlideFunction();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // retrySet runs after the inherited onViewCreated has read the arguments and issued its
        // own retrySet and hold query.
        super.onViewCreated(view, savedInstanceState);
        orangeModel.retrySet(); // 初始化手势设置
    }
}
