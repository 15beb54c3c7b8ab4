/*
 * Sends the hearing-aid switch command for the current device through MbbCmdApi and passes tone
 * generation on to HearingManager. A successful switch set is reported to the registered callback
 * with command 0x3b and the response bean. Failures are only logged.
 */
package com.huawei.audiodevicekit.hearing.effect.model;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingSwitchSetBean;
import com.huawei.audiodevicekit.hearing.base.sdkmanager.HearingManager;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 试听实现
 *
 */

public class EffectAudioModelImpl implements EffectAudioModel {

    /**
     * Null until setCallback is called. After clearCallback, successful responses are dropped.
     */
    Callback callback;

    @Override
    public void setSwitch(boolean isEnable) {
        LogUtils.d("EffectAuditionRepository", "setSwitch" + isEnable);
        MbbCmdApi.getDefault().setHearingAidSwitch(BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac(),
                (byte) (isEnable ? 0x01 : 0x00), new IRspListener<HearingSwitchSetBean>() {
                    @Override
                    public void onFailed(int errorCode) {
                        LogUtils.d("EffectAuditionRepository", "openHearing errorCode = " + errorCode);
                    }

                    @Override
                    public void onSuccess(HearingSwitchSetBean bean) {
                        LogUtils.d("EffectAuditionRepository", "setHearingAidSwitch onSuccess" + callback);
                        // The callback is read when the response arrives, so a callback cleared in
                        // the meantime gets nothing.
                        if (callback == null) {
                            LogUtils.d("dataCallBack = null");
                            return;
                        }
                        callback.onResult((byte) 0x3b, bean);
                    }
                });
    }

    @Override
    public double[] generateLyratone(int[] resultVol) {
        // Stores the volumes on the HearingManager singleton, then reads its tone data back.
        HearingManager.getInstance().setTestAudioData(resultVol);
        return HearingManager.getInstance().getLyratoneData();
    }

    @Override
    public void setCallback(Callback callBack) {
        this.callback = callBack;
    }

    @Override
    public void clearCallback() {
        callback = null;
    }
}
