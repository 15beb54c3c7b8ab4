/*
 * View callback through which the touch-setting presenters report loaded per-ear values and
 * whether they belong to the in-call setting.
 */
package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import com.huawei.mvp.presenter.ContextView;

/**
 * OrangeTouchSettingView
 */
public interface OrangeTouchSettingView extends ContextView {
    void onFunctionChanged(int leftValue, int rightValue, boolean isInCall);
}
