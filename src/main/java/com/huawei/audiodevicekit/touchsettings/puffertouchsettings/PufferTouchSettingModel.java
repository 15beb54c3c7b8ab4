/*
 * Reads and writes the Puffer double-click functions through MbbCmdApi. Reads are passed to the
 * given listener, and writes are reported to a PufferTouchSettingCallback.
 */
package com.huawei.audiodevicekit.touchsettings.puffertouchsettings;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.model.MvpModel;

public class PufferTouchSettingModel implements MvpModel {
    private static final String TAG = "o";

    public void getDoubleClickFunction(IRspListener<DoubleClickFunction> listener) {
        MbbCmdApi.getDefault().getDoubleClickFunction(false, listener);
    }

    public void setDoubleClickFunction(int leftSetValue, int rightSetValue, PufferTouchSettingCallback callback) {
        // An ear given as -1 becomes null, and other values are cast to a byte. So 255 is sent as
        // the byte 0xFF (signed -1), which is distinct from the null used for -1.
        MbbCmdApi.getDefault().setDoubleClickFunction(leftSetValue == -1 ? null : (byte) leftSetValue,
                rightSetValue == -1 ? null : (byte) rightSetValue, new IRspListener<FunctionSetResult>() {
                    @Override
                    public void onSuccess(FunctionSetResult t) {
                        LogUtils.d(TAG, "DoubleClickFunction isSuccess == " + t.isSuccess());
                        LogUtils.d(TAG, "DoubleClickFunction result == " + t.getResult());
                        LogUtils.d(TAG, "设置轻点两下方法成功");
                        if (callback != null) {
                            // The requested values are echoed back with the device's isSuccess
                            // flag. A false flag still arrives here rather than in
                            // onDoubleClickFailed, and a null callback silently drops the result.
                            callback.onDoubleClickSet(leftSetValue, rightSetValue, t.isSuccess());
                        }
                    }

                    @Override
                    public void onFailed(int error) {
                        LogUtils.d(TAG, "设置轻点两下方法失败");
                        if (callback != null) {
                            callback.onDoubleClickFailed(error);
                        }
                    }
                });
    }


}
