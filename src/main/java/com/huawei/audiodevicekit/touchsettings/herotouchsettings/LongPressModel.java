/*
 * Wraps the MbbCmdApi calls that read and write the earbuds' long-press values. A read reports the
 * left value then the right value to the callback as index 0 and 1. A write sends one byte per
 * side, or null for a side given as -1, and on success echoes the requested value for the side the
 * result code names. Write failures reach onRequestFailed; read failures are only logged.
 */
package com.huawei.audiodevicekit.touchsettings.herotouchsettings;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.marker.Marker;

/**
 * 长按功能设置
 */
public class LongPressModel extends Marker {
    private static final String TAG = "o";

    /**
     * 获取长按方式
     */
    public void requestLongClickFunction(LongPressCallback longPressCallback) {
        // A failed read only logs, so the callback gets nothing and the fragment's rows stay as
        // they were.
        MbbCmdApi.getDefault().getLongClickFunction(false, new IRspListener<LongClickFunction>() {
            @Override
            public void onSuccess(LongClickFunction longClickFunction) {
                LogUtils.d(TAG, "LongClickFunction Left == " + longClickFunction.getLeft());
                LogUtils.d(TAG, "LongClickFunction Right == " + longClickFunction.getRight());
                // Left is always reported before right.
                longPressCallback.onLongPressResult(0, longClickFunction.getLeft());
                longPressCallback.onLongPressResult(1, longClickFunction.getRight());
            }

            @Override
            public void onFailed(int error) {
                LogUtils.d(TAG, "获取长按操作失败");
            }
        });
    }

    /**
     * @param left  左侧操作方式
     * @param right 右侧操作方式
     */
    public void setLongPressFunction(int left, int right, LongPressCallback longPressCallback) {
        // The ternary yields a boxed Byte, so -1 becomes null; the cast keeps the low 8 bits,
        // turning 255 into byte -1 on the wire.
        MbbCmdApi.getDefault()
                .setLongPressFunction(left == -1 ? null : (byte) left, right == -1 ? null : (byte) right,
                        new IRspListener<FunctionSetResult>() {
                            @Override
                            public void onSuccess(FunctionSetResult functionSetResult) {
                                LogUtils.d(TAG, "Result: " + functionSetResult.getResult());
                                // Result 0 echoes the requested left value as index 0 and result 2
                                // the requested right value as index 1; the value is the one sent,
                                // not read back. Any other result only logs, so no row is updated.
                                if (functionSetResult.getResult() == 0) {
                                    longPressCallback.onLongPressResult(0, left);
                                } else if (functionSetResult.getResult() == 2) {
                                    longPressCallback.onLongPressResult(1, right);
                                } else {
                                    LogUtils.d(TAG, "result = " + functionSetResult.getResult());
                                }
                                LogUtils.d(TAG, "设置长按方法成功");
                            }

                            @Override
                            public void onFailed(int error) {
                                LogUtils.d(TAG, "设置长按方法失败");
                                // LongHoldPresenter implements this as a no-op.
                                longPressCallback.onRequestFailed();
                            }
                        });

    }

    /**
     * Implemented by LongHoldPresenter; index 0 is left and 1 right.
     */
    public interface LongPressCallback {
        void onLongPressResult(int index, int state);

        void onRequestFailed();
    }
}
