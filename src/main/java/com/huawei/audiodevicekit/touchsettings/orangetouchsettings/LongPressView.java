/*
 * Callbacks through which the long-press presenter pushes loaded per-ear functions, long-press
 * codes and noise modes back to the long-press screen.
 */
package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import com.huawei.mvp.presenter.ContextView;

public interface LongPressView extends ContextView {
    void onFunctionsUpdated(int leftValue, int rightValue);

    /**
     * side is 1 for the left ear; the activity treats any other value as the right ear.
     */
    void onLongPressStateChanged(int side, int valueState);

    // 设置主动降噪状态
    void setNoiseModeState(int noiseMode);
}
