/*
 * Stateless wrapper over MbbCmdApi that reads and writes three earbud touch gestures: double tap,
 * pinch and slide. The getters hand the caller's listener straight to the API. Each setter
 * converts -1 to null per side and sends the command. It then maps the FunctionSetResult code to a
 * per-side callback: 0 becomes side 0 with the requested left value, 2 becomes side 1 with the
 * requested right value, and any other code is only logged. A transport failure calls the matching
 * failed method. Every setter follows this same pattern.
 */
package com.huawei.audiodevicekit.touchsettings.fijitouchsettings;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.PinchFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.SlideFunction;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.marker.Marker;

/**
 * 耳机触摸功能的获取与设置
 *
 */
public class FijiTouchFunctionModel extends Marker {
    private static final String TAG = FijiTouchFunctionModel.class.getSimpleName();

    /**
     * 获取两下操作
     */
    public void getDoubleClickFunction(IRspListener<DoubleClickFunction> callback) {
        // The caller's listener receives the device's reply directly; this model adds no caching
        // or mapping on the read path.
        MbbCmdApi.getDefault().getDoubleClickFunction(false, callback);
    }

    /**
     * 获取按捏操作
     */
    public void getPinchFunction(IRspListener<PinchFunction> callback) {
        MbbCmdApi.getDefault().getPinchFunction(false, callback);
    }

    /**
     * 获取滑动操作
     */
    public void getSlideFunction(IRspListener<SlideFunction> callback) {
        MbbCmdApi.getDefault().getSlideFunction(false, callback);
    }

    /**
     * 设置轻点两下方法
     *
     * @param left 左耳方法，-1代表使用默认不变
     * @param right 右耳方法，-1代表使用默认不变
     * @param callback 回调 {@link DoubleClickFunctionCallback}
     */
    public void setDoubleClickFunction(int left, int right, DoubleClickFunctionCallback callback) {
        // Each int is narrowed to a byte, so 255 is sent as the byte -1 (bits 0xFF) and -1 itself
        // is sent as null. The left and right values are captured by the listener below and
        // reported back unchanged.
        MbbCmdApi.getDefault().setDoubleClickFunction(left == -1 ? null : (byte) left, right == -1 ? null : (byte) right,
            new IRspListener<FunctionSetResult>() {
                /**
                 * onSuccess
                 * @param data 返回数据
                 */
                @Override
                public void onSuccess(FunctionSetResult data) {
                    LogUtils.d(TAG, "Result: " + data.getResult());
                    // For example, setDoubleClickFunction(1, -1, cb) with a result of 0 calls
                    // cb.onDoubleClickSideSet(0, 1). The side is taken from the result code, not
                    // from which argument was -1.
                    if (data.getResult() == 0) {
                        callback.onDoubleClickSideSet(0, left);
                    } else if (data.getResult() == 2) {
                        callback.onDoubleClickSideSet(1, right);
                    } else {
                        // For result codes other than 0 and 2, neither callback method is called,
                        // so the caller's view stays as it was.
                        LogUtils.d(TAG, "result = " + data.getResult());
                    }
                    // This is logged for every reply, including codes that produced no callback.
                    LogUtils.d(TAG, "设置轻点两下方法成功");
                }

                /**
                 * onFailed
                 * @param errCode 失败码
                 */
                @Override
                public void onFailed(int errCode) {
                    LogUtils.d(TAG, "设置轻点两下方法失败");
                    // errCode is not passed to the callback.
                    callback.onDoubleClickFailed();
                }
            });
    }

    /**
     * 设置按捏方法
     *
     * @param left 左耳方法，-1代表使用默认不变
     * @param right 右耳方法，-1代表使用默认不变
     * @param callback 回调 {@link PinchFunctionCallback}
     */
    public void setPinchFunction(int left, int right, PinchFunctionCallback callback) {
        MbbCmdApi.getDefault().setPinchFunction(left == -1 ? null : (byte) left, right == -1 ? null : (byte) right,
            new IRspListener<FunctionSetResult>() {
                /**
                 * onSuccess
                 * @param data 返回数据
                 */
                @Override
                public void onSuccess(FunctionSetResult data) {
                    LogUtils.d(TAG, "Result: " + data.getResult());
                    // Same mapping as for double tap: 0 reports the left value, 2 reports the
                    // right value, and any other code makes no callback.
                    if (data.getResult() == 0) {
                        callback.onPinchSideSet(0, left);
                    } else if (data.getResult() == 2) {
                        callback.onPinchSideSet(1, right);
                    } else {
                        LogUtils.d(TAG, "result = " + data.getResult());
                    }
                    LogUtils.d(TAG, "设置按捏方法成功");
                }

                /**
                 * onFailed
                 * @param errCode 失败码
                 */
                @Override
                public void onFailed(int errCode) {
                    LogUtils.d(TAG, "设置按捏方法失败");
                    // errCode is not passed to the callback.
                    callback.onPinchFailed();
                }
            });
    }

    /**
     * 设置滑动方法
     *
     * @param left 左耳方法，-1代表使用默认不变
     * @param right 右耳方法，-1代表使用默认不变
     * @param callback 回调 {@link SlideFunctionCallback}
     */
    public void setSlideFunction(int left, int right, SlideFunctionCallback callback) {
        MbbCmdApi.getDefault().setSlideFunction(left == -1 ? null : (byte) left, right == -1 ? null : (byte) right,
            new IRspListener<FunctionSetResult>() {
                /**
                 * onSuccess
                 * @param data 返回数据
                 */
                @Override
                public void onSuccess(FunctionSetResult data) {
                    LogUtils.d(TAG, "Result: " + data.getResult());
                    // Same mapping as for double tap: 0 reports the left value as side 0, and 2
                    // reports the right value as side 1.
                    if (data.getResult() == 0) {
                        callback.onSlideSideSet(0, left);
                    } else if (data.getResult() == 2) {
                        callback.onSlideSideSet(1, right);
                    } else {
                        LogUtils.d(TAG, "result = " + data.getResult());
                    }
                    LogUtils.d(TAG, "设置滑动方法成功");
                }

                /**
                 * onFailed
                 * @param errCode 失败码
                 */
                @Override
                public void onFailed(int errCode) {
                    LogUtils.d(TAG, "设置滑动方法失败");
                    // errCode is not passed to the callback.
                    callback.onSlideFailed();
                }
            });
    }

    /**
     * 轻点两下设置结果的回调
     */
    public interface DoubleClickFunctionCallback {
        /**
         * 设置左右耳结果
         * @param side 左右边
         * @param functionIndex 左右耳设置结果
         */
        void onDoubleClickSideSet(int side, int functionIndex);

        /**
         * 失败回调
         */
        void onDoubleClickFailed();
    }

    /**
     * 按捏设置的回调结果
     */
    public interface PinchFunctionCallback {
        /**
         * 设置左右耳结果
         * @param side 左右边
         * @param functionIndex 左右耳设置结果
         */
        void onPinchSideSet(int side, int functionIndex);

        /**
         * 失败回调
         */
        void onPinchFailed();
    }

    /**
     * 滑动设置的回调结果
     */
    public interface SlideFunctionCallback {
        /**
         * 设置左右耳结果
         * @param side 左右边
         * @param functionIndex 左右耳设置结果
         */
        void onSlideSideSet(int side, int functionIndex);

        /**
         * 失败回调
         */
        void onSlideFailed();
    }
}
