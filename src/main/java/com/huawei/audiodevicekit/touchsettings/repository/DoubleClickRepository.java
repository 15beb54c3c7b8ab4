/*
 * Wraps the two double-tap commands of MbbCmdApi. Queries go straight to the caller's listener.
 * Sets are translated into the two-method DoubleClickCallback, which receives the requested left
 * and right values together with the device's success flag.
 */
package com.huawei.audiodevicekit.touchsettings.repository;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.marker.Marker;

/**
 * 轻点两下设置
 */
public class DoubleClickRepository extends Marker {
    private static final String TAG = "b";

    /**
     * getDoubleClickFunction
     *
     * @param iRspListener 监听对象
     */
    public void loadDoubleClickFunction(IRspListener<DoubleClickFunction> iRspListener) {
        // The false flag is passed unchanged to the API; the listener receives either the device's
        // DoubleClickFunction or an error code.
        MbbCmdApi.getDefault().getDoubleClickFunction(false, iRspListener);
    }

    /**
     * setDoubleClickFunction
     *
     * @param left     双击左
     * @param right    双击右
     * @param callback 设置回调
     */
    public void setDoubleClickFunction(final int left, final int right, final DoubleClickCallback callback) {
        // Any answer from the device arrives in onSuccess, even when isSuccess() is false. That
        // flag is handed to the callback so it can tell an accepted setting from a rejected one.
        // Only a request failure reaches onSetFailed, and its error code is not passed on.
        MbbCmdApi.getDefault().setOldVersionDoubleClickFunction(left, right, new IRspListener<FunctionSetResult>() {
                    @Override
                    public void onSuccess(FunctionSetResult functionSetResult) {
                        LogUtils.d(TAG, "DoubleClickFunction isSuccess == " + functionSetResult.isSuccess());
                        LogUtils.d(TAG, "DoubleClickFunction result == " + functionSetResult.getResult());
                        LogUtils.d(TAG, "设置轻点两下方法成功");
                        callback.onSetSucceeded(left, right, functionSetResult.isSuccess());
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        LogUtils.d(TAG, "设置轻点两下方法失败");
                        callback.onSetFailed();
                    }
                }
        );
    }

    /**
     * 用于回调展示
     */
    public interface DoubleClickCallback {

        /**
         * 设置成功
         *
         * @param left    传值
         * @param right   传值
         * @param success 是否成功
         */
        void onSetSucceeded(int left, int right, boolean success);

        /**
         * 设置失败
         */
        void onSetFailed();
    }
}
