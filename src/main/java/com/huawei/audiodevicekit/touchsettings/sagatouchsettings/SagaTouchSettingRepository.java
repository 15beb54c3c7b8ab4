/*
 * Connects the three-click touch settings model to the Bluetooth command API, for both noise
 * control and triple-click functions. Each method sends one asynchronous command through
 * MbbCmdApi.getDefault(). Results come back only through the callback given to the constructor,
 * never as return values. The setters address one earbud at a time: they send the mode for the
 * chosen side and null for the other.
 */
package com.huawei.audiodevicekit.touchsettings.sagatouchsettings;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCControlInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.TripleClickFunction;
import com.huawei.audiodevicekit.touchsettings.sagatouchsettings.SagaThreeClickModel.SagaThreeClickModelCallback;
import com.huawei.audiodevicekit.utils.LogUtils;

public class SagaTouchSettingRepository implements SagaThreeClickModel {
    private static final String TAG = "SagaTouchSettingRepository";

    private SagaThreeClickModelCallback callback;

    public SagaTouchSettingRepository(@NonNull SagaThreeClickModelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setNoiseControlMode(boolean isLeft, int mode) {
        // The int mode is narrowed to a byte, so a mode of 255 is sent as byte -1. The side not
        // chosen gets null.
        MbbCmdApi.getDefault().setNoiseControlFunction(isLeft ? (byte) mode : null,
                !isLeft ? (byte) mode : null, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer code) {
                // Success is reported only when the reply code matches the side: 0 for a left
                // request, 2 for a right one. Any other code, such as 2 after a left request,
                // produces no callback at all.
                if (isLeft && code == 0) {
                    callback.onNoiseControlUpdated(true, mode);
                }

                if (!isLeft && code == 2) {
                    callback.onNoiseControlUpdated(true, mode);
                }

            }

            @Override
            public void onFailed(int errorCode) {
                // Failures are logged and reported as false with the requested mode, as in
                // setTouchMode.
                LogUtils.e(TAG, "setNoiseControlFunction errorCode = " + errorCode);
                callback.onNoiseControlUpdated(false, mode);
            }
        });
    }

    @Override
    public void refreshNoiseControl() {
        MbbCmdApi.getDefault().getNoiseControlFunction(new IRspListener<ANCControlInfo>() {

            @Override
            public void onSuccess(ANCControlInfo ancControlInfo) {
                // Forwards both sides' current noise control values in a single callback. On
                // failure the error is only logged and no callback fires, so a caller waiting for
                // state gets nothing.
                callback.onNoiseControlStateChanged(ancControlInfo.getLeftAncControl(), ancControlInfo.getRightAncControl());
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e(TAG, "getNoiseControlFunction errorCode = " + errorCode);
            }
        });
    }

    @Override
    public void loadTouchState() {
        // Reads both sides' triple-click functions and passes them to onTouchStateLoaded. As in
        // refreshNoiseControl, a failure is only logged and no callback fires.
        MbbCmdApi.getDefault().getTripleClickFunction(false, new IRspListener<TripleClickFunction>() {
            @Override
            public void onSuccess(TripleClickFunction tripleClickFunction) {
                callback.onTouchStateLoaded(tripleClickFunction.getLeft(), tripleClickFunction.getRight());
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e(TAG, "getThreeClickFunction errorCode = " + errorCode);
            }
        });
    }

    @Override
    public void setTouchMode(boolean isLeft, int mode) {
        MbbCmdApi.getDefault().setTripleClickFunction(isLeft ? (byte) mode : null,
                !isLeft ? (byte) mode : null, new IRspListener<FunctionSetResult>() {
            @Override
            public void onSuccess(FunctionSetResult functionSetResult) {
                // Unlike setNoiseControlMode, the outcome comes from the result's isSuccess. The
                // mode passed back is the requested one, not a value read back from the device.
                callback.onTouchModeUpdated(functionSetResult.isSuccess(), mode);
            }

            @Override
            public void onFailed(int errorCode) {
                // Failures are not logged here; they are only reported as false with the requested
                // mode.
                callback.onTouchModeUpdated(false, mode);
            }
        });
    }

}
