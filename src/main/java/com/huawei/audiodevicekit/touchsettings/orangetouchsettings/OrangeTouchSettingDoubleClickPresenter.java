/*
 * Presenter that reads and writes the earbuds' double-tap functions through
 * OrangeTouchSettingModel and reports values to OrangeTouchSettingView through onFunctionChanged.
 * Writes use one of two model calls depending on isSupportNeckPair: a single value on the newer
 * path, or a left/right pair on the older one. Reads use getDoubleClickFunction for plain double
 * taps and getAnyDoubleClickFunction for the call variant, and the boolean passed to
 * onFunctionChanged marks which kind the values belong to. A failed response leaves the view
 * unchanged.
 */
package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * Description: presenter for the double click and call double click functions
 */
public class OrangeTouchSettingDoubleClickPresenter
        extends ViewAwarePresenter<OrangeTouchSettingView, OrangeTouchSettingModel>
        implements DoubleClickPresenter {
    @Override
    public OrangeTouchSettingModel createModel() {
        // Each presenter builds its own model, which holds no fields, so separate presenters share
        // nothing beyond MbbCmdApi.getDefault().
        return new OrangeTouchSettingModelImpl();
    }

    @Override
    public void setDoubleClickFunction(final int left, final int right, final boolean isSupportNeckPair) {
        if (isSupportNeckPair) {
            // Only left is sent to the device on this path. Right is not transmitted, but it is
            // still echoed to the view on success, with the same true flag that
            // loadCallDoubleClickFunction uses.
            getModel().setDoubleClickFunction(left, new IRspListener<FunctionSetResult>() {
                @Override
                public void onSuccess(FunctionSetResult functionSetResult) {
                    ThreadUtils.runOnUiThread(() -> {
                        if (isViewAttached()) {
                            return;
                        }
                        getView().onFunctionChanged(left, right, true);
                    });
                }

                @Override
                public void onFailed(int errorCode) {
                }
            });
        } else {
            // Older devices take both ears in one command, and the view gets the pair with false,
            // matching what loadDoubleClickFunction reports.
            getModel().setOldVersionDoubleClickFunction(left, right,
                    new IRspListener<FunctionSetResult>() {
                @Override
                public void onSuccess(FunctionSetResult functionSetResult) {
                    if (isViewAttached()) {
                        return;
                    }
                    ThreadUtils.runOnUiThread(() -> {
                        getView().onFunctionChanged(left, right, false);
                    });
                }

                @Override
                public void onFailed(int errorCode) {
                }
            });
        }
    }

    @Override
    public void loadDoubleClickFunction() {
        getModel().getDoubleClickFunction(new IRspListener<DoubleClickFunction>() {
            @Override
            public void onSuccess(DoubleClickFunction functionInfo) {
                ThreadUtils.runOnUiThread(() -> {
                    if (isViewAttached()) {
                        return;
                    }
                    getView().onFunctionChanged(functionInfo.getLeft(), functionInfo.getRight(), false);
                });
            }

            @Override
            public void onFailed(int errCode) {
            }
        });
    }

    @Override
    public void loadCallDoubleClickFunction() {
        getModel().getAnyDoubleClickFunction(new IRspListener<DoubleClickFunction>() {
            @Override
            public void onSuccess(DoubleClickFunction functionInfo) {
                ThreadUtils.runOnUiThread(() -> {
                    if (isViewAttached()) {
                        return;
                    }
                    getView().onFunctionChanged(functionInfo.getCallLeft(), functionInfo.getCallLeft(), true);
                });
            }

            @Override
            public void onFailed(int errCode) {
            }
        });
    }
}
