/*
 * Presenter that reads and writes the slide gesture setting and reports it to
 * OrangeTouchSettingView as onFunctionChanged(1, value, false). Reads report only the left slide
 * value. Writes send both values through the model, where -1 means leave unchanged, and echo back
 * the requested left value.
 */
package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.SlideFunction;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * Description: presenter for the slide function
 */
public class OrangeTouchSettingSlidePresenter
        extends ViewAwarePresenter<OrangeTouchSettingView, OrangeTouchSettingModel> implements SlidePresenter {
    @Override
    public OrangeTouchSettingModel createModel() {
        return new OrangeTouchSettingModelImpl();
    }

    @Override
    public void loadSlideFunction() {
        getModel().getSlideFunction(new IRspListener<SlideFunction>() {
            @Override
            public void onSuccess(SlideFunction functionInfo) {
                ThreadUtils.runOnUiThread(() -> {
                    // The null checks run inside the UI task, at the moment the view would be
                    // touched, rather than on the listener's thread.
                    if (functionInfo == null || getView() == null) {
                        return;
                    }
                    int left = functionInfo.getLeft();
                    getView().onFunctionChanged(1, left, false);
                });
            }

            @Override
            public void onFailed(int errCode) {
            }
        });
    }

    @Override
    public void setSlideFunctionValue(final int left, final int right) {
        getModel().setSlideFunction(left, right, new IRspListener<FunctionSetResult>() {
            @Override
            public void onSuccess(FunctionSetResult functionSetResult) {
                if (!isViewAttached()) {
                    // The view is told the requested left value. The FunctionSetResult is not
                    // inspected, so any successful callback updates the view.
                    ThreadUtils.runOnUiThread(() -> getView().onFunctionChanged(1, left, false));
                }
            }

            @Override
            public void onFailed(int errCode) {
            }
        });
    }
}
