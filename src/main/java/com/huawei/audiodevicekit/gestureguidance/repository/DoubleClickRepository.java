/*
 * Sends double-click gesture queries and settings to the earphones through MbbCmdApi and relays
 * each asynchronous reply to the DoubleClickListener given at construction. A set request with
 * both sides runs as two commands in a row, left first and then right, and the listener hears only
 * once, at the end of the chain or on a failure. Every listener call is skipped when the listener
 * is null.
 */
package com.huawei.audiodevicekit.gestureguidance.repository;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiodevicekit.utils.LogUtils;

public class DoubleClickRepository implements DoubleClickContract {

    /**
     * May be null; each callback checks it, so replies are then dropped and only failures are
     * logged.
     */
    protected DoubleClickListener listener;

    public DoubleClickRepository(DoubleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void queryDoubleClickFunction(boolean isLeft) {
        MbbCmdApi.getDefault().getDoubleClickFunction(isLeft, new IRspListener<DoubleClickFunction>() {
            @Override
            public void onSuccess(DoubleClickFunction doubleClickQueryResult) {
                if (listener != null) {
                    listener.onDoubleClickQueried(true, doubleClickQueryResult);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e("DoubleClickRepository", "---------getDoubleClickFunction onFailed->" + errorCode);
                if (listener != null) {
                    listener.onDoubleClickQueried(false, null);
                }
            }
        });
    }

    @Override
    public void setDoubleClickFunction(int left, int right) {
        // A left of -1 means the left side is skipped. Example: set(3, 5) sends left byte 3 with
        // right null, then on success recurses as set(-1, 5) to send right byte 5 before
        // reporting; set(-1, 5) sends only right.
        boolean isGuidence = left > -1;
        // Masking with 0xFF and casting keeps the low eight bits, so 200 becomes byte -56; each
        // command carries exactly one non-null side.
        MbbCmdApi.getDefault()
                .setDoubleClickFunction(isGuidence ? (byte) (left & 0XFF) : null, isGuidence ? null : (byte) (right & 0XFF),
                        new IRspListener<FunctionSetResult>() {
                            @Override
                            public void onSuccess(FunctionSetResult un) {
                                // Only the last command's isSuccess reaches the listener; the left
                                // command's result is not read before the right one is sent.
                                if (isGuidence && right > -1) {
                                    setDoubleClickFunction(-1, right);
                                } else if (listener != null) {
                                    listener.onDoubleClickSet(un.isSuccess());
                                }
                            }

                            @Override
                            public void onFailed(int errorCode) {
                                // A failure at either step ends the chain and reports false.
                                LogUtils.e("DoubleClickRepository", "---------setDoubleClickFunction onFailed->" + errorCode);
                                if (listener != null) {
                                    listener.onDoubleClickSet(false);
                                }
                            }
                        });
    }
}
