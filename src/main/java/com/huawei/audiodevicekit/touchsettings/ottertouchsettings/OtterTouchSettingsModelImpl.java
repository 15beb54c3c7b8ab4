/*
 * Talks to the headset through MbbCmdApi for the touch settings. The load methods hand the
 * caller's listener straight to MbbCmdApi, so their replies bypass the Callback. The set methods
 * wrap their own listener and turn each reply into a Callback call, which is how results reach the
 * presenter that built this model.
 */
package com.huawei.audiodevicekit.touchsettings.ottertouchsettings;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCControlInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 触控设置模型实现
 */
public class OtterTouchSettingsModelImpl implements OtterTouchSettingsModel {
    private static final String TAG = "t";
    private Callback callback;

    /**
     * communication interface listening
     *
     * @param callback callback
     */
    public OtterTouchSettingsModelImpl(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void loadLongClickFunction(IRspListener<LongClickFunction> listener) {
        MbbCmdApi.getDefault().getLongClickFunction(false, listener);
    }

    @Override
    public void loadDoubleClickFunction(IRspListener<DoubleClickFunction> listener) {
        MbbCmdApi.getDefault().getDoubleClickFunction(true, listener);
    }

    @Override
    public void loadNoiseControlFunction(IRspListener<ANCControlInfo> ancModeListener) {
        MbbCmdApi.getDefault().getNoiseControlFunction(ancModeListener);
    }

    @Override
    public void setNoiseControl(int value) {
        // The mode is narrowed to a byte before sending. The listener's onSuccess parameter is
        // also named value and shadows the requested mode, so onNoiseControlSet receives the
        // Integer returned by the device, not the int passed in.
        MbbCmdApi.getDefault().setNoiseControlFunction(
                (byte) value, null,
                new IRspListener<Integer>() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onNoiseControlSet(value);
                    }

                    @Override
                    public void onFailed(int error) {
                        callback.onNoiseControlFailed(error);
                    }
                });
    }

    /**
     * 设置轻点两下功能
     *
     * @param left  轻点两下功能id 左耳
     * @param right 轻点两下功能id 右耳
     */
    @Override
    public void setDoubleClickFunction(int left, int right) {
        // An ear given as -1 is sent as null, and any other value is cast to a byte and boxed. So
        // setDoubleClickFunction(-1, 7) sends null for the left ear and 7 for the right.
        MbbCmdApi.getDefault().setDoubleClickFunction(left == -1 ? null : (Byte) (byte) left,
                right == -1 ? null : (Byte) (byte) right, new IRspListener<FunctionSetResult>() {
                    @Override
                    public void onSuccess(FunctionSetResult t) {
                        LogUtils.d(TAG, "设置轻点两下方法成功 " + "Result: " + t.getResult());
                        // The result code decides which side is reported to the Callback. A code
                        // of 0 reports side 0 with the left value, 2 reports side 1 with the right
                        // value, and any other code is only logged, so the Callback hears nothing.
                        // With left -1, right 7 and result 2, onDoubleClickSet(1, 7) is called.
                        if (t.getResult() == 0) { // 左耳
                            callback.onDoubleClickSet(0, left);
                        } else if (t.getResult() == 2) {
                            callback.onDoubleClickSet(1, right);
                        } else {
                            LogUtils.d(TAG, "result = " + t.getResult());
                        }
                    }

                    @Override
                    public void onFailed(int error) {
                        LogUtils.d(TAG, "设置轻点两下方法失败");
                        callback.onDoubleClickFailed(error);
                    }
                });
    }

    /**
     * set Long Press Function
     *
     * @param left  长按功能枚举 左耳
     * @param right 长按功能枚举 右耳
     */
    @Override
    public void setLongPressFunction(final int left, final int right) {
        // Unlike the double-click setter, both ints are passed through unchanged, so -1 is not
        // turned into null here. Replies are dispatched by result code exactly as for
        // double-click.
        MbbCmdApi.getDefault().setOldVersionLongPressFunction(left, right,
                new IRspListener<FunctionSetResult>() {
                    @Override
                    public void onSuccess(FunctionSetResult t) {
                        LogUtils.d(TAG, "设置长按方法成功 " + "Result: " + t.getResult());
                        if (t.getResult() == 0) { // 左耳
                            callback.onLongPressSet(0, left);
                        } else if (t.getResult() == 2) {
                            callback.onLongPressSet(1, right);
                        } else {
                            LogUtils.d(TAG, "result = " + t.getResult());
                        }
                    }

                    @Override
                    public void onFailed(int error) {
                        LogUtils.d(TAG, "设置长按方法失败");
                        callback.onLongPressFailed(error);
                    }
                });
    }
}
