/*
 * Model contract for slide gestures: query and set per side, with success flags and the queried
 * function returned through SlideListener.
 */
package com.huawei.audiodevicekit.gestureguidance.repository;

import com.huawei.audiobluetooth.layer.protocol.mbb.SlideFunction;
import com.huawei.mvp.model.MvpModel;

public interface SlideContract extends MvpModel {
    void querySlideFunction();

    void setSlideFunction(int left, int right);

    interface SlideListener {
        void onSlideFunctionQueried(boolean success, SlideFunction slideFunction);

        void onSlideFunctionSet(boolean success);
    }

}
