/*
 * Connects the long-hold detail screen to the earbud command API. Each method sends one
 * asynchronous query or setting command through MbbCmdApi and passes the reply to the
 * ModelCallback given at construction. Noise-control and music-support calls forward both success
 * and failure to that callback. The two hold-function calls only log a failure, so the callback
 * hears nothing when they fail.
 */
package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.nemolongholddetail;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCControlInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiodevicekit.utils.LogUtils;

public class NemoLongHoldDetailRepository implements NemoLongHoldModel {
    /**
     * Receives every forwarded reply. It is fixed at construction and is the only way results
     * leave this class.
     */
    private final ModelCallback view;

    public NemoLongHoldDetailRepository(@NonNull ModelCallback view) {
        this.view = view;
    }

    @Override
    public void queryNoiseControl() {
        MbbCmdApi.getDefault().getNoiseControlFunction(new IRspListener<ANCControlInfo>() {
            @Override
            public void onSuccess(ANCControlInfo ancControlInfo) {
                view.onNoiseControlQuerySuccess(ancControlInfo);
            }

            @Override
            public void onFailed(int errorCode) {
                view.onNoiseControlQueryFail(errorCode);
            }
        });
    }

    @Override
    public void setNoiseControl(byte noiseControl, boolean isLeft) {
        // Only one side is targeted. The byte goes in the left slot when isLeft is true and in the
        // right slot otherwise, and the other slot gets null.
        MbbCmdApi.getDefault().setNoiseControlFunction(isLeft ? noiseControl : null, !isLeft ? noiseControl : null,
                new IRspListener<Integer>() {
                    @Override
                    public void onSuccess(Integer noiseControl) {
                        view.onNoiseControlSettingSuccess(noiseControl);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        view.onNoiseControlSettingFail(errorCode);
                    }
                });
    }

    @Override
    public void queryListenerMusic() {
        // Asks about music support for the MAC that AudioBluetoothApi reports as the current
        // device. Success is forwarded to onListenerMusicSettingSuccess and failure to
        // onListenerMusicQueryFail.
        MbbCmdApi.getDefault().getIsSupportMusic(AudioBluetoothApi.getInstance().getCurrentDeviceMac(),
                new IRspListener<Integer>() {
                    @Override
                    public void onSuccess(Integer i) {
                        view.onListenerMusicSettingSuccess(i);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        view.onListenerMusicQueryFail(errorCode);
                    }
                });
    }

    @Override
    public void setHoldFunction(byte holdFunction, boolean isLeft) {
        // Same one-sided layout as setNoiseControl: the hold function is placed in the slot for
        // the chosen side, and the other slot is null.
        MbbCmdApi.getDefault().setLongPressFunction(isLeft ? holdFunction : null, !isLeft ? holdFunction : null,
                new IRspListener<FunctionSetResult>() {
                    @Override
                    public void onSuccess(FunctionSetResult functionSetResult) {
                        view.onHoldFuncSettingSuccess(functionSetResult);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        // A failed set is only logged, and the view keeps showing whatever it
                        // showed before.
                        LogUtils.d("NemoLongHoldDetailRepository", "holdFuncSetting failed:" + errorCode);
                    }
                });
    }

    @Override
    public void queryHoldFunction() {
        // The first argument is always false here. A failed query is only logged, so the view gets
        // no callback in that case.
        MbbCmdApi.getDefault().getLongClickFunction(false, new IRspListener<LongClickFunction>() {
            @Override
            public void onSuccess(LongClickFunction longClickFunction) {
                view.onHoldFuncQuerySuccess(longClickFunction);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d("NemoLongHoldDetailRepository", "holdFuncQuery failed:" + errorCode);
            }
        });
    }
}
