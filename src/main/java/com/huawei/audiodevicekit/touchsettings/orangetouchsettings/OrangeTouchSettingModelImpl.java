/*
 * Adapter that forwards each model call to the shared MbbCmdApi.getDefault() instance and passes
 * the caller's listener through, so responses go straight to the presenters. It keeps no state, so
 * any number of presenters can create their own copies. The pair setters turn the -1 "not set"
 * value into null and any other value into a byte before sending, while the single-value setters
 * pass the int as it is.
 */
package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCControlInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.SlideFunction;

/**
 * Description:OrangeTouchSettingModelImpl
 */
public class OrangeTouchSettingModelImpl implements OrangeTouchSettingModel {
    @Override
    public void getSlideFunction(IRspListener<SlideFunction> listener) {
        // Every getter here passes false as the first argument to its MbbCmdApi call, except
        // getNoiseControlFunction, which takes only the listener.
        MbbCmdApi.getDefault().getSlideFunction(false, listener);
    }

    @Override
    public void getLongClickFunction(IRspListener<LongClickFunction> listener) {
        MbbCmdApi.getDefault().getLongClickFunction(false, listener);
    }

    @Override
    public void setDoubleClickFunction(int doubleClickFunction, IRspListener<FunctionSetResult> listener) {
        MbbCmdApi.getDefault().setDoubleClickFunction(doubleClickFunction, listener);
    }

    @Override
    public void setOldVersionDoubleClickFunction(int doubleClickLeftFunction, int doubleClickRightFunction,
                                                 IRspListener<FunctionSetResult> listener) {
        MbbCmdApi.getDefault().setOldVersionDoubleClickFunction(doubleClickLeftFunction, doubleClickRightFunction,
                listener);
    }

    @Override
    public void getAnyDoubleClickFunction(IRspListener<DoubleClickFunction> listener) {
        MbbCmdApi.getDefault().getAnyDoubleClickFunction(false, listener);
    }

    @Override
    public void getNoiseControlFunction(IRspListener<ANCControlInfo> listener) {
        MbbCmdApi.getDefault().getNoiseControlFunction(listener);
    }

    @Override
    public void setNoiseControlFunctions(int left, int right, IRspListener<Integer> listener) {
        // The cast keeps only the low 8 bits: 14 stays 14, 300 is sent as 44, and 255 becomes the
        // signed byte -1. Only the int -1 exactly becomes null.
        MbbCmdApi.getDefault().setNoiseControlFunction(left == -1 ? null : (byte) left,
                right == -1 ? null : (byte) right, listener);
    }

    @Override
    public void setLongPressFunction(int totalLongClickFunction, IRspListener<FunctionSetResult> listener) {
        // There is no -1 translation on this path; the int goes to MbbCmdApi unchanged.
        MbbCmdApi.getDefault().setLongPressFunction(totalLongClickFunction, listener);
    }

    @Override
    public void getDoubleClickFunction(IRspListener<DoubleClickFunction> listener) {
        MbbCmdApi.getDefault().getDoubleClickFunction(false, listener);
    }

    @Override
    public void getAnyLongClickFunction(IRspListener<LongClickFunction> listener) {
        MbbCmdApi.getDefault().getAnyLongClickFunction(false, listener);
    }

    @Override
    public void setLongPressFunctionPair(int longClickLeftFunction, int longClickRightFunction,
                                         IRspListener<FunctionSetResult> listener) {
        // This uses the same mapping as setNoiseControlFunctions: setLongPressFunctionPair(14, -1)
        // sends byte 14 for the left ear and null for the right.
        MbbCmdApi.getDefault()
                .setLongPressFunction(longClickLeftFunction == -1 ? null : (byte) longClickLeftFunction,
                        longClickRightFunction == -1 ? null : (byte) longClickRightFunction, listener);
    }

    @Override
    public void setSlideFunction(int slideLeftFunction, int slideRightFunction,
                                 IRspListener<FunctionSetResult> listener) {
        MbbCmdApi.getDefault()
                .setSlideFunction(slideLeftFunction == -1 ? null : (byte) slideLeftFunction,
                        slideRightFunction == -1 ? null : (byte) slideRightFunction, listener);
    }
}
