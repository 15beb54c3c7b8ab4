/*
 * Base activity for the Genesis screens, passing its presenter and view type parameters straight
 * through to BaseFeatureCompatActivity and changing only the pending transition step.
 */
package com.huawei.audiogenesis.ui.base;

import com.huawei.audiocardpage.view.BaseFeatureCompatActivity;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.ui.UiView;

/**
 *  Base activity of Genesis
 */
public abstract class GenesisBaseActivity<P extends Presenter, U extends UiView> extends BaseFeatureCompatActivity<P, U> {
    /**
     * Replaces the inherited showPendingTransition with one whose only action is writing an info
     * log line.
     */
    @Override
    protected void showPendingTransition() {
        LogUtils.i("GenesisBaseActivity", "show genesis default pending transition");
    }
}
