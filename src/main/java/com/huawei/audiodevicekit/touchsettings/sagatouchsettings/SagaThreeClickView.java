/*
 * Callbacks through which the presenter hands results to the three-click screen: update outcomes,
 * each side's noise control index and each side's touch mode.
 */
package com.huawei.audiodevicekit.touchsettings.sagatouchsettings;

import com.huawei.mvp.presenter.ContextView;

public interface SagaThreeClickView extends ContextView {
    void onNoiseControlUpdated(boolean success, int value);

    void onTouchModeUpdated(boolean success, int modeIndex);

    void onNoiseControlStateChanged(int leftNoiseIndex, int rightNoiseIndex);

    void onTouchStateLoaded(int leftTouchMode, int rightTouchMode);
}
