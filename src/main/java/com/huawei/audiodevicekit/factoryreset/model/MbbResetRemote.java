/*
 * Sends the factory reset request for a device address through the shared MbbCmdApi instance and
 * hands the reply to the ResetCallback given at construction. Success and failure replies are both
 * posted through ThreadUtils.execute instead of calling the callback inside the listener.
 */
package com.huawei.audiodevicekit.factoryreset.model;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ErrorCodeModel;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;

public class MbbResetRemote implements ResetRemote {
    /**
     * Receives every reply; it is set only in the constructor.
     */
    private ResetCallback callback;

    public MbbResetRemote(ResetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void sendResetRequest(String mac) {
        MbbCmdApi.getDefault().sendFactoryResetRequest(mac, new IRspListener<ErrorCodeModel>() {
            @Override
            public void onSuccess(ErrorCodeModel model) {
                ThreadUtils.execute(() -> callback.onResetSuccess(model));
            }

            @Override
            public void onFailed(int errorCode) {
                ThreadUtils.execute(() -> callback.onResetFailed(errorCode));
            }
        });
    }
}
