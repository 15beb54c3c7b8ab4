/*
 * Saves the earbuds' double-click functions from the first successful query, then overrides them.
 * onDoubleClickQueried stores that result and at once calls resetDoubleClickFunction, which writes
 * 1 to each changeable side. resumeDoubleClickFunction later writes the stored values back. A
 * failed query is retried up to three times. Both writes go through setHoldFunc, which picks the
 * sides from the stored values.
 */
package com.huawei.audiodevicekit.gestureguidance.presenter;

import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiodevicekit.gestureguidance.repository.DoubleClickContract;
import com.huawei.audiodevicekit.gestureguidance.repository.DoubleClickRepository;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.presenter.ContextView;
import com.huawei.mvp.presenter.ViewAwarePresenter;
import com.huawei.mvp.presenter.Presenter;

/**
 * DoubleClickSettingPresenter
 *
 */
public class DoubleClickSettingPresenter extends ViewAwarePresenter<ContextView, DoubleClickContract>
        implements Presenter, DoubleClickContract.DoubleClickListener {
    private static final String TAG = "DoubleClickSettingPresenter";
    /**
     * Holds the first successful query result. Later successful results are ignored while it is
     * non-null, so the saved values cannot be overwritten.
     */
    private DoubleClickFunction doubleClickFunction = null;
    private int retryCount = 0;

    @Override
    public void onDoubleClickSet(boolean result) {
        LogUtils.d("onSetDoubleClickFunctionResult->" + result);

    }

    @Override
    public void onDoubleClickQueried(boolean result, DoubleClickFunction doubleClickFunction) {
        if (result) {
            if (this.doubleClickFunction == null) {
                this.doubleClickFunction = doubleClickFunction;
                LogUtils.d("onCheckDoubleClickFunctionResult->"
                        + doubleClickFunction.getLeft() + doubleClickFunction.getRight());
                resetDoubleClickFunction();
            }
        } else {
            // This class never resets retryCount, so at most three retries run over the
            // presenter's life.
            if (retryCount < 3) {
                retrySet();
                retryCount++;
            }
        }

    }

    @Override
    public DoubleClickContract getModel() {
        return new DoubleClickRepository(this);
    }

    public void retrySet() {
        getBoundModel().queryDoubleClickFunction(true);
    }

    public void resumeDoubleClickFunction() {
        LogUtils.d("resumeDoubleClickFunction--");
        if (doubleClickFunction != null) {
            // Stored values outside 0..255 are restored as 1. For example, stored left 300 and
            // right 2 give setHoldFunc(1, 2).
            boolean isLeftValid = doubleClickFunction.getLeft() >= 0
                    && doubleClickFunction.getLeft() <= 255;
            boolean isRightValid = doubleClickFunction.getRight() >= 0
                    && doubleClickFunction.getRight() <= 255;
            setHoldFunc(isLeftValid ? doubleClickFunction.getLeft() : 1,
                    isRightValid ? doubleClickFunction.getRight() : 1);
        }
    }


    public void resetDoubleClickFunction() {
        LogUtils.d("setDoubleClickPlay--");
        if (doubleClickFunction != null) {
            setHoldFunc(1, 1);
        }
    }

    /**
     * A side whose stored value is 1 is sent as -1. For example, stored left 1 and right 3 on
     * resume send setDoubleClickFunction(-1, 3). If both stored values are 1, nothing is sent.
     */
    private void setHoldFunc(int left, int right) {
        boolean isLeft = doubleClickFunction.getLeft() != 1;
        boolean isRight = doubleClickFunction.getRight() != 1;

        if (isLeft && isRight) {
            getBoundModel().setDoubleClickFunction(left, right);
        } else if (isLeft) {
            getBoundModel().setDoubleClickFunction(left, -1);
        } else if (isRight) {
            getBoundModel().setDoubleClickFunction(-1, right);
        } else {
            LogUtils.i(TAG, "setHoldFunc invalidation");
        }
    }
}
