/*
 * Sends squeeze query and set commands with no reply callback; results arrive as device
 * notifications caught by a listener registered under a fixed key. registerListener has to run
 * before querySqueezeFunction for the reply to reach SqueezeListener, and unregisterListener
 * removes it by the same key.
 */
package com.huawei.audiodevicekit.gestureguidance.repository;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.INotifyListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.LightHoldQueryResult;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.Arrays;

public class SqueezeRepository implements SqueezeContract {
    protected SqueezeListener listener;

    public SqueezeRepository(SqueezeListener listener) {
        this.listener = listener;
    }

    /**
     * A pressDuration or pressDurationValue of -1 sends null for that field; the press-scene byte
     * is fixed at 2, the same value the notify filter keeps.
     */
    @Override
    public void setSqueezeFunction(int scene, int pressDuration, int pressDurationValue) {
        // 设置挤压设置
        MbbCmdApi.getDefault()
            .setSqueezeSettingFunction((byte) scene, (byte) 2, pressDuration == -1 ? null : (byte) pressDuration,
                pressDurationValue == -1 ? null : (byte) pressDurationValue);
    }

    /**
     * No callback is passed; the reply is handled only by notifyListener.
     */
    @Override
    public void querySqueezeFunction(int scene) {
        // 按压设置的挤压
        MbbCmdApi.getDefault().getLightHoldFunction(false, (byte) scene, (byte) 2);
    }

    @Override
    public void unregisterListener() {
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener("SqueezeSettingRepository");
    }

    @Override
    public void registerListener() {
        AudioBluetoothApi.getInstance()
            .registerNotifyListener("SqueezeSettingRepository", notifyListener);
    }

    /**
     * Created during construction; keeps only packets with service 43 and command -109 whose press
     * scene is 2, and calls the listener directly on the notifying thread.
     */
    private INotifyListener notifyListener = data -> {
        if (data != null && data.getServiceID() == 43 && data.getCommandID() == -109) {
            LogUtils.d("SqueezeSettingRepository",
                "getSqueezeSetting data =  " + Arrays.toString(data.getAppData()));
            LightHoldQueryResult handledValue = MbbAppLayer.parseLightHoldQuery(data.getAppData());
            if (handledValue.getPressScene() != 2) {
                return;
            }
            listener.onSqueezeQueried(handledValue);
        }
    };
}
