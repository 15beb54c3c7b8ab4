/*
 * Saves the earbuds' slide functions from the first successful query and immediately writes 0 to
 * both sides. resumeSlideFunction later writes the saved values back, and resetSlideFunction
 * writes 0 again. Failed queries are retried up to three times. Every write goes through
 * setHoldFunc, which picks the sides from the saved values.
 */
package com.huawei.audiodevicekit.gestureguidance.presenter;

import com.huawei.audiobluetooth.layer.protocol.mbb.SlideFunction;
import com.huawei.audiodevicekit.gestureguidance.repository.SlideContract;
import com.huawei.audiodevicekit.gestureguidance.repository.SlideRepository;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.presenter.ContextView;
import com.huawei.mvp.presenter.ViewAwarePresenter;
import com.huawei.mvp.presenter.Presenter;

/**
 * SlideSettingPresenter
 *
 */
public class SlideSettingPresenter extends ViewAwarePresenter<ContextView, SlideContract>
        implements Presenter, SlideContract.SlideListener {
    private static final String TAG = "SlideSettingPresenter";
    /**
     * Set only while it is still null, so a later successful query cannot overwrite the saved
     * values.
     */
    private SlideFunction slideFunction = null;
    private int retryCount = 0;

    @Override
    public void onSlideFunctionQueried(boolean result, SlideFunction slideFunction) {
        if (result) {
            if (this.slideFunction == null) {
                this.slideFunction = slideFunction;
                setHoldFunc(0, 0);
            }
        } else {
            // This class never resets retryCount, so at most three retries run in total.
            if (retryCount < 3) {
                retrySet();
                retryCount++;
            }
        }
    }

    @Override
    public void onSlideFunctionSet(boolean result) {
        // To do nothing
    }

    @Override
    public SlideContract getModel() {
        return new SlideRepository(this);
    }

    public void retrySet() {
        getBoundModel().querySlideFunction();
    }

    public void resumeSlideFunction() {
        if (slideFunction != null) {
            // Saved values outside 0..255 are restored as 0. For example, saved left 256 and right
            // 5 give setHoldFunc(0, 5).
            boolean isLeftGestureIdValid =
                    slideFunction.getLeft() > -1 && slideFunction.getLeft() <= 0xff;
            boolean isRightGestureIdValid =
                    slideFunction.getRight() > -1 && slideFunction.getRight() <= 0xff;
            setHoldFunc(isLeftGestureIdValid ? slideFunction.getLeft() : 0,
                    isRightGestureIdValid ? slideFunction.getRight() : 0);
        }
    }

    public void resetSlideFunction() {
        if (slideFunction != null) {
            setHoldFunc(0, 0);
        }
    }

    private void setHoldFunc(int left, int right) {
        // A side whose stored value is 0 counts as unsupported and is sent as -1. For example,
        // stored left=3 and right=0 with resume gives setSlideFunction(3, -1). If both sides are
        // 0, nothing is sent.
        boolean isLeftSupported = slideFunction.getLeft() != 0;
        boolean isRightSupported = slideFunction.getRight() != 0;

        if (isLeftSupported && isRightSupported) {
            getBoundModel().setSlideFunction(left, right);
        } else if (isLeftSupported) {
            getBoundModel().setSlideFunction(left, -1);
        } else if (isRightSupported) {
            getBoundModel().setSlideFunction(-1, right);
        } else {
            LogUtils.i(TAG, "setHoldFunc invalidation");
        }
    }
}
