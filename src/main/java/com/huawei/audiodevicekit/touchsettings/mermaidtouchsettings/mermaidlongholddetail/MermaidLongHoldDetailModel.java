/*
 * Declares the earbud operations behind the long-hold screen and the callback interface through
 * which their results return asynchronously. Each query or set returns at once, and success or
 * failure arrives later on ModelCallback, one pair of methods per operation.
 */
package com.huawei.audiodevicekit.touchsettings.mermaidtouchsettings.mermaidlongholddetail;

import com.huawei.audiobluetooth.layer.protocol.mbb.ANCControlInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.mvp.model.MvpModel;

public interface MermaidLongHoldDetailModel extends MvpModel {
    /**
     * 查询降噪模式
     */
    void queryNoiseControl();

    /**
     * In the shown implementation, value is sent only for the earbud chosen by isLeftSide.
     */
    void setNoiseControl(Byte value, boolean isLeftSide);

    void setLongPressFunction(Byte value, boolean isLeftSide);

    void queryLongClickFunction();

    interface ModelCallback {
        void onNoiseControlSetSuccess(int integer);

        void onLongClickQuerySuccess(LongClickFunction function);

        void onLongHoldSetSuccess(FunctionSetResult functionSetResult);

        void onLongHoldQueryFail(int errorCode);

        void onLongHoldSetFail(int errorCode);

        void onNoiseControlQueryFail(int errorCode);

        void onNoiseControlSetFail(int errorCode);

        void onNoiseControlQuerySuccess(ANCControlInfo ancControlInfo);
    }
}
