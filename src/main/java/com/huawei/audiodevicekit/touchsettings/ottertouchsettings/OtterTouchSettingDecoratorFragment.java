/*
 * Base for the touch-setting pages that binds a presenter to the fragment. initData runs the
 * parent setup, builds the presenter through the subclass's createPresenter, wraps it with this
 * view in a PresenterUiAdapter and calls create, and only then calls loadSettings, so getPresenter
 * is ready inside loadSettings. The six result callbacks here are empty defaults, so a subclass
 * overrides only the ones it handles.
 */
package com.huawei.audiodevicekit.touchsettings.ottertouchsettings;

import android.view.View;

import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.ui.PresenterUiAdapter;

/**
 * OtterTouchSettingDecoratorFragment
 *
 * @param <P> Template parameters
 */
public abstract class OtterTouchSettingDecoratorFragment<P extends Presenter>
        extends OtterTouchSettingsBaseFragment implements OtterTouchSettingsView {
    protected P presenter;

    protected PresenterUiAdapter presenterHelper;

    protected abstract P createPresenter();

    /**
     * load settings
     */
    protected abstract void loadSettings();

    /**
     * Returns null until initData has run.
     */
    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void initData(View view) {
        super.initData(view);
        presenter = createPresenter();
        presenterHelper = new PresenterUiAdapter<>(presenter, this);
        presenterHelper.create();
        loadSettings();
    }

    @Override
    public void onDoubleClickSet(int flag, int code) {
    }

    @Override
    public void onDoubleClickFailed(int code) {
    }

    @Override
    public void onLongPressSet(int flag, int code) {
    }

    @Override
    public void onLongPressFailed(int code) {
    }

    @Override
    public void onNoiseControlSet(int code) {
    }

    @Override
    public void onNoiseControlFailed(int code) {
    }
}
