package com.huawei.audiodevicekit.factoryreset.model;

import com.huawei.audiobluetooth.layer.protocol.mbb.ErrorCodeModel;
import com.huawei.mvp.model.MvpModel;

/**
 * Model that sends the reset request; the outcome comes back through ResetCallback, not as a
 * return value.
 */
public interface ResetRemote extends MvpModel {
    /**
     * Callback for the reset request.
     */
    interface ResetCallback {
        /**
         * onResetSuccess
         *
         * @param error error
         */
        void onResetSuccess(ErrorCodeModel error);

        /**
         * onResetFailed
         *
         * @param errorCode errorCode
         */
        void onResetFailed(int errorCode);
    }

    /**
     * sendResetRequest
     *
     * @param mac mac
     */
    void sendResetRequest(String mac);
}
