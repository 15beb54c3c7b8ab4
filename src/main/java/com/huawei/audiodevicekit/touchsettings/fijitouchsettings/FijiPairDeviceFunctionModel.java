/*
 * Sends a pinch-gesture setting for the left and/or right earbud through MbbCmdApi during pairing
 * and reports the outcome to a single callback. setPinchFunction stores the callback and the
 * requested left and right values in fields before sending the command. One long-lived listener
 * reads those fields when the response arrives to decide which side to report. Because each call
 * overwrites the fields, a response is always reported with the values of the most recent call.
 */
package com.huawei.audiodevicekit.touchsettings.fijitouchsettings;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.marker.Marker;

import java.lang.ref.WeakReference;

/**
 * 配对过程的逻辑处理
 */
public class FijiPairDeviceFunctionModel extends Marker {
    private static final String TAG = FijiPairDeviceFunctionModel.class.getSimpleName();

    private PairDeviceFunctionCallback callback;
    private int leftValue;
    private int rightValue;
    /**
     * One listener instance is reused for every request. It reaches this model only through a
     * WeakReference, so it does not keep the model reachable, and it drops any response that
     * arrives after the model has been collected.
     */
    private PairFunctionResultListener resultListener = new PairFunctionResultListener(this);

    /**
     * 设置按捏对应的方法
     *
     * @param left 左值
     * @param right 右值
     * @param callback 回调
     */
    public void setPinchFunction(int left, int right, PairDeviceFunctionCallback callback) {
        this.callback = callback;
        leftValue = left;
        rightValue = right;
        // A value of -1 is sent as null for that side, and any other value is narrowed to a byte.
        // For example, (3, -1) sends byte 3 for the left side and null for the right.
        MbbCmdApi.getDefault().setPinchFunction(left == -1 ? null : (byte) left, right == -1 ? null : (byte) right,
            resultListener);
    }

    /**
     * 配对过程的的回调
     */
    public interface PairDeviceFunctionCallback {
        /**
         * 设置左右耳结果
         *
         * @param side 左右耳
         * @param functionIndex 设置的结果
         */
        void onPinchSideSet(int side, int functionIndex);

        /**
         * 设置失败
         */
        void onPinchFailed();
    }

    /**
     * Static so that it holds no implicit strong reference to the model, only the weak one below.
     */
    private static class PairFunctionResultListener implements IRspListener<FunctionSetResult> {
        private final WeakReference<FijiPairDeviceFunctionModel> ownerRef;

        private PairFunctionResultListener(FijiPairDeviceFunctionModel owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void onSuccess(FunctionSetResult data) {
            FijiPairDeviceFunctionModel owner = ownerRef.get();
            // The model has been garbage-collected, so there is no one left to notify.
            if (owner == null) {
                return;
            }
            if (owner.callback == null) {
                return;
            }
            LogUtils.d(TAG, "Result: " + data.getResult());
            // Result 0 is reported as side 0 with the stored left value, and result 2 as side 1
            // with the stored right value. Any other code reports nothing, although the success
            // line is still logged.
            switch (data.getResult()) {
                case 0:
                    owner.callback.onPinchSideSet(0, owner.leftValue);
                    break;
                case 2:
                    owner.callback.onPinchSideSet(1, owner.rightValue);
                    break;
                default:
                    break;
            }
            LogUtils.d(TAG, "set pair device function succeed");
        }

        @Override
        public void onFailed(int errCode) {
            FijiPairDeviceFunctionModel owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            if (owner.callback == null) {
                return;
            }
            LogUtils.d(TAG, "set pair device function failed");
            // The error code is not passed on, so the callback only learns that the request
            // failed.
            owner.callback.onPinchFailed();
        }
    }
}
