/*
 * Declares the operations the three-click presenter asks of its data source, with a side flag on
 * the setters. It also declares the callback through which update results and the left and right
 * noise control and touch states come back.
 */
package com.huawei.audiodevicekit.touchsettings.sagatouchsettings;

import com.huawei.mvp.model.MvpModel;

public interface SagaThreeClickModel extends MvpModel {
    void setNoiseControlMode(boolean isLeft, int index);

    void refreshNoiseControl();

    void loadTouchState();

    void setTouchMode(boolean isLeft, int modeIndex);

    interface SagaThreeClickModelCallback {
        void onNoiseControlUpdated(boolean success, int value);

        void onTouchModeUpdated(boolean success, int modeIndex);

        void onNoiseControlStateChanged(int noiseIndexLeft, int noiseIndexRight);

        void onTouchStateLoaded(int leftTouchMode, int rightTouchMode);
    }
}
