/*
 * Wraps two MbbCmdApi device commands for the long-press setting. fetchPosition reads the current
 * long-press functions and hands either the left or the right value to a PositionCallback.
 * setLongPressFunction writes one code and reports the device's success flag through a
 * FunctionSetCallback. Both calls are asynchronous. On failure they only log the error code, so no
 * callback runs and the caller gets no reply.
 */
package com.huawei.audiodevicekit.touchsettings.walrustouchsettings;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.marker.Marker;

public class WalrusTouchSettingsModel extends Marker {
    private static final String TAG = "q";
    public void fetchPosition(boolean isLeft, final PositionCallback callback) {
        MbbCmdApi.getDefault().getLongClickFunction(false, new IRspListener<LongClickFunction>() {
            @Override
            public void onSuccess(LongClickFunction longClickFunction) {
                // isLeft only chooses which field of the reply reaches the callback; the request
                // itself is the same either way.
                if (isLeft) {
                    LogUtils.d(TAG, "getLeftPosition == " + longClickFunction.getLeft());
                    callback.onPositionLoaded(longClickFunction.getLeft());
                } else {
                    LogUtils.d(TAG, "getRightPosition == " + longClickFunction.getRight());
                    callback.onPositionLoaded(longClickFunction.getRight());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d(TAG, "errorCode == " + errorCode);
            }
        });
    }

    public void setLongPressFunction(final int function, final FunctionSetCallback callback) {
        // The same value is passed in both slots of the request, so one choice covers both
        // positions the command takes.
        MbbCmdApi.getDefault().setOldVersionLongPressFunction(function, function, new IRspListener<FunctionSetResult>() {
            @Override
            public void onSuccess(FunctionSetResult functionSetResult) {
                // The byte cast affects only this log line, so 255 prints as -1 while the callback
                // still receives the int 255.
                LogUtils.d(TAG, "LongPressFunction function == " + (byte) function);
                LogUtils.d(TAG, "LongPressFunction isSuccess == " + functionSetResult.isSuccess());
                LogUtils.d(TAG, "LongPressFunction result == " + functionSetResult.getResult());
                callback.onFunctionSet(function, functionSetResult.isSuccess());
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d(TAG, "setLongPressFunction errorCode == " + errorCode);
            }
        });
    }

    /**
     * The presenter does not treat this callback as running on the UI thread; it moves the result
     * there through runOnUiThread.
     */
    public interface PositionCallback {
        void onPositionLoaded(int position);
    }

    public interface FunctionSetCallback {
        void onFunctionSet(int function, boolean isSuccess);
    }

}
