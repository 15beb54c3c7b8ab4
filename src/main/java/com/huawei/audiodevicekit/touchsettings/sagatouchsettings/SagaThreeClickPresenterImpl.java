/*
 * Relays the three-click screen's requests to the bound model and relays its results back to the
 * view. Request methods pass straight to getBoundModel. Each callback posts to the main thread
 * with ThreadUtils and calls the matching view method there after checking isViewAttached. The
 * presenter is also the repository's callback, because getModel builds SagaTouchSettingRepository
 * with this.
 */
package com.huawei.audiodevicekit.touchsettings.sagatouchsettings;

import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

public class SagaThreeClickPresenterImpl extends ViewAwarePresenter<SagaThreeClickView, SagaThreeClickModel>
        implements SagaThreeClickPresenter, SagaThreeClickModel.SagaThreeClickModelCallback {
    @Override
    public void setNoiseControlMode(boolean isLeft, int leftIndex) {
        getBoundModel().setNoiseControlMode(isLeft, leftIndex);
    }

    @Override
    public void onNoiseControlUpdated(boolean success, int value) {
        // The view call runs on the main thread, and the attachment check is made when the posted
        // task runs, not when the result arrives.
        ThreadUtils.runOnMainThread(() -> {
            if (!isViewAttached()) {
                getView().onNoiseControlUpdated(success, value);
            }
        });
    }

    @Override
    public void refreshNoiseControl() {
        getBoundModel().refreshNoiseControl();
    }

    @Override
    public void loadTouchState() {
        getBoundModel().loadTouchState();
    }

    @Override
    public void onTouchModeUpdated(boolean success, int modeIndex) {
        ThreadUtils.runOnMainThread(() -> {
            if (!isViewAttached()) {
                getView().onTouchModeUpdated(success, modeIndex);
            }
        });
    }

    @Override
    public void onNoiseControlStateChanged(int noiseIndexLeft, int noiseIndexRight) {
        ThreadUtils.runOnMainThread(() -> {
            if (!isViewAttached()) {
                getView().onNoiseControlStateChanged(noiseIndexLeft, noiseIndexRight);
            }
        });
    }

    @Override
    public void setTouchMode(boolean isLeft, int touchMode) {
        getBoundModel().setTouchMode(isLeft, touchMode);
    }

    /**
     * Passes this presenter to the repository so that its results reach the callback methods here.
     */
    @Override
    public SagaTouchSettingRepository getModel() {
        return new SagaTouchSettingRepository(this);
    }

    @Override
    public void onTouchStateLoaded(int leftTouchMode, int rightTouchMode) {
        ThreadUtils.runOnMainThread(() -> {
            if (!isViewAttached()) {
                getView().onTouchStateLoaded(leftTouchMode, rightTouchMode);
            }
        });
    }
}
