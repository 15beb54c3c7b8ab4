/*
 * Model contract for the squeeze press setting: register and unregister a notification listener,
 * and send query or set commands whose results come back through SqueezeListener.
 */
package com.huawei.audiodevicekit.gestureguidance.repository;

import com.huawei.audiobluetooth.layer.protocol.mbb.LightHoldQueryResult;
import com.huawei.mvp.model.MvpModel;

public interface SqueezeContract extends MvpModel {
    void unregisterListener();

    void registerListener();

    void querySqueezeFunction(int scene);

    void setSqueezeFunction(int scene, int pressDuration, int pressDurationValue);

    interface SqueezeListener {
        void onSqueezeQueried(LightHoldQueryResult result);
    }
}
