/*
 * Presenter for long-press settings on OrangeTouchSettingView. It writes a single long-press value
 * when isSupportNeckPair holds, reads the per-ear long-press settings, and reads the call
 * long-press setting. Responses arrive through IRspListener callbacks and go to onFunctionChanged,
 * where the first argument is 1 for a left value and 2 for a right one, and the last argument is
 * true only for the call variant and the neck-pair write. Failed responses are dropped without
 * touching the view.
 */
package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * Description: presenter for the long click and call long click functions
 */
public class OrangeTouchSettingLongClickCallPresenter
        extends ViewAwarePresenter<OrangeTouchSettingView, OrangeTouchSettingModel>
        implements LongClickCallPresenter {
    @Override
    public OrangeTouchSettingModel createModel() {
        return new OrangeTouchSettingModelImpl();
    }

    @Override
    public void setLongPressFunction(final int function, final boolean isSupportNeckPair) {
        if (isSupportNeckPair) {
            getModel().setLongPressFunction(function, new IRspListener<FunctionSetResult>() {
                @Override
                public void onSuccess(FunctionSetResult functionSetResult) {
                    // A null result, a result whose isSuccess() is false, or a missing view all
                    // stop here, so the view only shows a value the device accepted. That value is
                    // reported at position 1 with the flag true.
                    if (functionSetResult == null || !functionSetResult.isSuccess() || getView() == null) {
                        return;
                    }
                    ThreadUtils.runOnUiThread(() -> getView().onFunctionChanged(1, function, true));
                }

                @Override
                public void onFailed(int errorCode) {
                }
            });
        }
    }

    @Override
    public void loadLongClickFunction() {
        getModel().getLongClickFunction(new IRspListener<LongClickFunction>() {
            @Override
            public void onSuccess(LongClickFunction functionInfo) {
                // Null is checked before posting, so the lambda can read functionInfo without its
                // own test. Both ears are reported in one UI task, left as 1 and right as 2, with
                // false for the ordinary variant.
                if (functionInfo == null || getView() == null) {
                    return;
                }
                ThreadUtils.runOnUiThread(() -> {
                    getView().onFunctionChanged(1, functionInfo.getLeft(), false);
                    getView().onFunctionChanged(2, functionInfo.getRight(), false);
                });
            }

            @Override
            public void onFailed(final int errCode) {
            }
        });
    }

    @Override
    public void loadCallLongClickFunction() {
        getModel().getAnyLongClickFunction(new IRspListener<LongClickFunction>() {
            @Override
            public void onSuccess(LongClickFunction longClickFunction) {
                if (!isViewAttached()) {
                    ThreadUtils.runOnUiThread(() -> getView().onFunctionChanged(1, longClickFunction.getCallLeft(), true));
                }
            }

            @Override
            public void onFailed(int errorCode) {
            }
        });
    }
}
