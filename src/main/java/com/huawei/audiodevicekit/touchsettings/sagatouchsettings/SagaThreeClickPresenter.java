/*
 * Declares the requests the three-click screen makes: loading and setting the touch mode, and
 * refreshing and setting the noise control mode for one side.
 */
package com.huawei.audiodevicekit.touchsettings.sagatouchsettings;

import com.huawei.mvp.presenter.Presenter;

public interface SagaThreeClickPresenter extends Presenter {
    void setNoiseControlMode(boolean isLeft, int leftTouchMode);

    void refreshNoiseControl();

    void loadTouchState();

    void setTouchMode(boolean isLeft, int touchMode);
}
