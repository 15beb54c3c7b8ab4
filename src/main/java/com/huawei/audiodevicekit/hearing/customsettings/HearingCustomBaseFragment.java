/*
 * Base for custom hearing screens: it returns no layout id and has an empty initView for
 * subclasses to fill. It forwards start, stop, resume and update notices to a
 * HearingCustomPresenter built in initPresenter; until that presenter exists, each notify call is
 * silently dropped.
 */
package com.huawei.audiodevicekit.hearing.customsettings;

import android.view.View;

import com.huawei.audiodevicekit.hearing.base.mvp.BaseFragment;

public abstract class HearingCustomBaseFragment extends BaseFragment {
    private HearingCustomPresenter presenter;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View contentView) {
    }

    /**
     * Empty hook for subclasses; nothing shown here calls it.
     */
    protected void onFlagChanged(boolean isStarted) {
    }

    @Override
    protected void initPresenter() {
        presenter = new HearingCustomPresenter(this, HearingManager.getInstance());
    }

    protected void notifyStart(String pageType, String scene) {
        if (presenter != null) {
            presenter.notifyStart(pageType, scene);
        }
    }

    protected void notifyStop() {
        if (presenter != null) {
            presenter.notifyStop();
        }
    }

    protected void notifyResume() {
        if (presenter != null) {
            presenter.notifyResume();
        }
    }

    protected void notifyUpdate(String pageType, String actionType) {
        if (presenter != null) {
            presenter.notifyUpdate(pageType, actionType);
        }
    }
}
