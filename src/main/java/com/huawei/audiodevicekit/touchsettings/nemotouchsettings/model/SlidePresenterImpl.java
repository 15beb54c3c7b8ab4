/*
 * Reads and writes the slide touch function through MbbCmdApi and reports outcomes to a
 * SlideListener. A query reports a value only when left and right agree. A set reports back the
 * side indicated by the result code.
 */
package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.model;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.SlideFunction;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * SLIDE presenter
 *
 */
public class SlidePresenterImpl implements SlidePresenter {

    private static final String listenerKey = "g";

    private SlideListener listener;

    public SlidePresenterImpl(SlidePresenter.SlideListener listener) {
        this.listener = listener;
    }

    @Override
    public void querySlideFunction() {
        // 获取滑动两下操作
        MbbCmdApi.getDefault().getSlideFunction(false, new IRspListener<SlideFunction>() {
            @Override
            public void onSuccess(SlideFunction slideFunction) {
                LogUtils.d(listenerKey, "获取滑动两下操作：" + " 左 = " + slideFunction.getFunctionString(slideFunction.getLeft()));
                LogUtils.d(listenerKey, "获取滑动两下操作：" + " 右 = " + slideFunction.getFunctionString(slideFunction.getRight()));
                // When left and right differ nothing is reported; a match is reported once,
                // flagged as left.
                if (slideFunction.getLeft() == slideFunction.getRight()) {
                    listener.onSlideResult(slideFunction.getLeft(), true);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d(listenerKey, "getSlideFunction failed:" + errorCode);
            }
        });
    }

    @Override
    public void setSlideFunction(final int left, final int right) {
        // A -1 on either side sends null for that side, so only the other side is set; for example
        // (1, -1) sends 1 and null.
        MbbCmdApi.getDefault().setSlideFunction(left == -1 ? null : (byte) left, right == -1 ? null : (byte) right,
            new IRspListener<FunctionSetResult>() {
                @Override
                public void onSuccess(FunctionSetResult functionSetResult) {
                    LogUtils.d(listenerKey, "Result: " + functionSetResult.getResult());
                    // Result 0 reports the left value as left and result 2 reports the right value
                    // as right; any other code is only logged. For example, setSlideFunction(1,
                    // -1) answered with 0 calls onSlideResult(1, true).
                    if (functionSetResult.getResult() == 0) {
                        listener.onSlideResult(left, true);
                    } else if (functionSetResult.getResult() == 2) {
                        listener.onSlideResult(right, false);
                    } else {
                        LogUtils.d(listenerKey, "result = " + functionSetResult.getResult());
                    }
                    LogUtils.d(listenerKey, "设置滑动方法成功");
                }

                @Override
                public void onFailed(int errorCode) {
                    LogUtils.d(listenerKey, "设置滑动方法失败");
                }
            });
    }
}
