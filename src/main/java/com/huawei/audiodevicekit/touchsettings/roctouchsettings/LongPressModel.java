/*
 * Reads and writes the device's long-press function through MbbCmdApi and reports results through
 * the two listener interfaces declared here. loadLeftPosition asks for the current long-click
 * setting, caches its left value and hands it to a LeftPositionListener. setLongPressFunction
 * sends one function code and reports the device's success flag to a FunctionSetListener. The two
 * predicates tell the presenter whether a code is the activate choice (0) or the favorites choice
 * (0x0D).
 */
package com.huawei.audiodevicekit.touchsettings.roctouchsettings;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.marker.Marker;

/**
 * 长按设置类
 *
 */
public class LongPressModel extends Marker {
    private static final String TAG = "m";

    /**
     * Last non-negative left value received. It starts at 0, so a first load that returns a
     * negative value reports 0, which reads as the activate choice.
     */
    private int leftPosition;

    public void loadLeftPosition(LeftPositionListener listener) {
        MbbCmdApi.getDefault().getLongClickFunction(false, new IRspListener<LongClickFunction>() {
            @Override
            public void onSuccess(LongClickFunction result) {
                // A negative left value is ignored, so the listener gets the previously cached
                // value instead.
                if (result.getLeft() >= 0) {
                    leftPosition = result.getLeft();
                }
                LogUtils.d(TAG, "getLeftPosition == " + result.getLeft());
                LogUtils.d(TAG, "LongPressFunction == " + leftPosition);
                // The callback comes from the command layer's response path, so the listener must
                // post any view work itself, as the presenter does.
                listener.onLeftPositionLoaded(leftPosition);
            }

            @Override
            public void onFailed(int errorCode) {
                // On failure the listener is not called, so the screen keeps whatever check state
                // it already shows.
                LogUtils.d(TAG, "errorCode == " + errorCode);
            }
        });
    }

    public void setLongPressFunction(int function, FunctionSetListener listener) {
        // The int code is narrowed to a byte and the same byte is passed as both arguments to the
        // command.
        Byte functionByte = (byte) function;
        MbbCmdApi.getDefault().setLongPressFunction(functionByte, functionByte, new IRspListener<FunctionSetResult>() {
            @Override
            public void onSuccess(FunctionSetResult result) {
                LogUtils.d(TAG, "LongPressFunction function == " + functionByte);
                LogUtils.d(TAG, "LongPressFunction isSuccess == " + result.isSuccess());
                LogUtils.d(TAG, "LongPressFunction result == " + result.getResult());
                // The listener gets the original int code, not the byte, so the presenter can
                // switch on 0 and 13 directly.
                listener.onFunctionSet(function, result.isSuccess());
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d(TAG, "setLongPressFunction errorCode == " + errorCode);
            }
        });
    }

    public boolean isActivateFunction(int position) {
        return position == 0;
    }

    public boolean isFavoritesFunction(int position) {
        // 0x0D is 13, the same code the long-press fragment sends when favorites is tapped.
        return position == 0x0D;
    }

    public interface LeftPositionListener {
        void onLeftPositionLoaded(int position);
    }

    public interface FunctionSetListener {
        void onFunctionSet(int function, boolean isSet);
    }
}
