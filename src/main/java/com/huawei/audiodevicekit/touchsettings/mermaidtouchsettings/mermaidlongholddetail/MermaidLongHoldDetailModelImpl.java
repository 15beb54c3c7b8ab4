/*
 * Sends long-press and noise-control commands to the connected earbuds through MbbCmdApi and
 * forwards each response to the ModelCallback given at construction. Every method issues one
 * request and returns immediately. Its listener maps onSuccess and onFailed to the matching pair
 * of callback methods, so the caller learns results only through the callback.
 */
package com.huawei.audiodevicekit.touchsettings.mermaidtouchsettings.mermaidlongholddetail;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCControlInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;

public class MermaidLongHoldDetailModelImpl implements MermaidLongHoldDetailModel {
    /**
     * Receives every result; the presenter in this package passes itself, and it must be non-null
     * because the listeners call it without a check.
     */
    private MermaidLongHoldDetailModel.ModelCallback callback;

    public MermaidLongHoldDetailModelImpl(ModelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void queryNoiseControl() {
        MbbCmdApi.getDefault().getNoiseControlFunction(new IRspListener<ANCControlInfo>() {
            @Override
            public void onSuccess(ANCControlInfo ancControlInfo) {
                callback.onNoiseControlQuerySuccess(ancControlInfo);
            }

            @Override
            public void onFailed(int errorCode) {
                callback.onNoiseControlQueryFail(errorCode);
            }
        });
    }

    /**
     * Only the slot for the chosen earbud carries value and the other is passed as null. Example:
     * value 2 with isLeftSide true sends (2, null); with isLeftSide false it sends (null, 2).
     */
    @Override
    public void setNoiseControl(Byte value, boolean isLeftSide) {
        MbbCmdApi.getDefault().setNoiseControlFunction(
                isLeftSide ? value : null,
                isLeftSide ? null : value,
                new IRspListener<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        callback.onNoiseControlSetSuccess(integer);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        callback.onNoiseControlSetFail(errorCode);
                    }
                });
    }

    /**
     * Same left/right slot rule as setNoiseControl; the earbud's reply arrives as a
     * FunctionSetResult and goes to onLongHoldSetSuccess.
     */
    @Override
    public void setLongPressFunction(Byte value, boolean isLeftSide) {
        MbbCmdApi.getDefault().setLongPressFunction(
                isLeftSide ? value : null,
                isLeftSide ? null : value,
                new IRspListener<FunctionSetResult>() {
                    @Override
                    public void onSuccess(FunctionSetResult functionSetResult) {
                        callback.onLongHoldSetSuccess(functionSetResult);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        callback.onLongHoldSetFail(errorCode);
                    }
                });
    }

    /**
     * The reply holds codes for both earbuds; the presenter picks this screen's side from it.
     */
    @Override
    public void queryLongClickFunction() {
        MbbCmdApi.getDefault().getLongClickFunction(
                false,
                new IRspListener<LongClickFunction>() {
                    @Override
                    public void onSuccess(LongClickFunction longClickFunction) {
                        callback.onLongClickQuerySuccess(longClickFunction);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        callback.onLongHoldQueryFail(errorCode);
                    }
                });
    }
}
