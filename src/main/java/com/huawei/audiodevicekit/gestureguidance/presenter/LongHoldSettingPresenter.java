/*
 * Reads the earbuds' left and right long-press functions through LongHoldRepository, keeps them,
 * and switches both sides to a guidance code or back. queryHoldFunc asks the model;
 * onLongHoldQueried stores the two values, marks them loaded and shows them in the view, and a
 * failed query is retried up to three times. setBothEarHoldFunc and resumeBothEarHoldFunc return
 * early until a query has succeeded, then go through applyHoldFunc, which sends only the sides
 * that need changing and -1 for a side left alone. Set results and set errors are only logged.
 */
package com.huawei.audiodevicekit.gestureguidance.presenter;

import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureStatusView;
import com.huawei.audiodevicekit.gestureguidance.repository.LongHoldContract;
import com.huawei.audiodevicekit.gestureguidance.repository.LongHoldRepository;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;
import com.huawei.mvp.presenter.Presenter;

public class LongHoldSettingPresenter extends ViewAwarePresenter<GestureStatusView, LongHoldContract> implements
        Presenter, LongHoldContract.LongHoldListener {
    private static final String TAG = "LongHoldSettingPresenter";

    /**
     * 左长按功能
     */
    private int leftFunction;

    /**
     * 右长按功能
     */
    private int rightFunction;

    /**
     * 是否加载过左右长按功能
     */
    private boolean holdFuncLoaded;

    /**
     * 查询重试次数
     */
    private int queryRetryCount = 0;

    /**
     * 重新设置左右长按功能
     *
     * @param on    true：开
     * @param left  左功能值
     * @param right 右功能值
     */
    private void applyHoldFunc(boolean on, int left, int right) {
        // A side needs changing when its stored value differs from the target code, 3 when on and
        // 10 when off; e.g. on with stored left 3 and right 10 sends (-1, right).
        boolean shouldChangeLeft = on ? leftFunction != 3 : leftFunction != 10;
        boolean shouldChangeRight = on ? rightFunction != 3 : rightFunction != 10;
        if (shouldChangeLeft && shouldChangeRight) {
            getModel().setLongHoldFunction(left, right);
        } else if (shouldChangeRight) {
            getModel().setLongHoldFunction(-1, right);
        } else if (shouldChangeLeft) {
            getModel().setLongHoldFunction(left, -1);
        } else {
            // Both stored sides already match the target code, so nothing is sent.
            LogUtils.i(TAG, "setHoldFunc invalidation");
        }
    }

    @Override
    public void onLongHoldQueried(LongClickFunction result) {
        if (isViewAttached()) {
            return;
        }
        LogUtils.i(TAG, "onHoldFuncQuerySuccess left = " + result.getLeftPosition()
                + " right = " + result.getRightPosition());
        // Marks the values loaded so the set and resume methods stop returning early.
        holdFuncLoaded = true;
        leftFunction = result.getLeft();
        rightFunction = result.getRight();
        GestureStatusView gestureStatusView = getView();
        gestureStatusView.showDeviceState(leftFunction, rightFunction);
    }

    /**
     * Only logged; leftFunction and rightFunction are not updated after a set.
     */
    @Override
    public void onLongHoldSet(FunctionSetResult result) {
        LogUtils.i(TAG, "onHoldFuncSettingSuccess result = " + result.isSuccess());
    }

    @Override
    public void onLongHoldQueryError(int errorCode) {
        LogUtils.e(TAG, "onHoldFuncQueryFail errorCode = " + errorCode);
        // queryRetryCount is only ever incremented, so at most three retries happen over this
        // presenter's life.
        if (queryRetryCount < 3) {
            queryRetryCount++;
            queryHoldFunc();
        }
        if (!isViewAttached()) {
            getView().onLongHoldQueryError(errorCode);
        }
    }

    @Override
    public void onLongHoldSetError(int errorCode) {
        LogUtils.e(TAG, "onHoldFuncSettingFail errorCode = " + errorCode);
    }

    @Override
    public LongHoldContract createModel() {
        return new LongHoldRepository(this);
    }

    /**
     * The result comes back through onLongHoldQueried or onLongHoldQueryError.
     */
    public void queryHoldFunc() {
        if (!isViewAttached()) {
            getModel().queryLongHoldFunction();
        }
    }

    /**
     * 回复左右长按为原来的功能
     *
     * @param runGestureGuidance 此值为真说明运行长按引导
     */
    public void resumeBothEarHoldFunc(boolean runGestureGuidance) {
        if (isViewAttached()) {
            return;
        }
        if (!holdFuncLoaded) {
            return;
        }
        LogUtils.i(TAG, "resumeBothEarHoldFunc");
        // Stored values outside 0 to 255 are replaced by the target code; e.g. stored left -1 with
        // guidance off becomes 10, and since -1 differs from 10 applyHoldFunc sends it.
        boolean isLeftValid = leftFunction >= 0 && leftFunction <= 255;
        boolean isRightValid = rightFunction >= 0 && rightFunction <= 255;
        if (runGestureGuidance) {
            applyHoldFunc(runGestureGuidance, isLeftValid ? leftFunction : 3,
                    isRightValid ? rightFunction : 3);
        } else {
            applyHoldFunc(runGestureGuidance, isLeftValid ? leftFunction : 10,
                    isRightValid ? rightFunction : 10);
        }
    }

    /**
     * Sets both sides to code 3 for guidance, or 10 otherwise; applyHoldFunc skips any side
     * already holding that code.
     */
    public void setBothEarHoldFunc(boolean runGestureGuidance) {
        if (isViewAttached()) {
            return;
        }
        if (!holdFuncLoaded) {
            return;
        }
        if (runGestureGuidance) {
            applyHoldFunc(true, 3, 3);
        } else {
            applyHoldFunc(false, 10, 10);
        }
    }

}
