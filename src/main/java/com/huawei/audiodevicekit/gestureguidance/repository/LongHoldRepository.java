/*
 * Queries and sets the long-hold gesture function over MbbCmdApi and hands every reply to the
 * LongHoldListener on the main thread via a Handler. Setting both sides sends the left command
 * first and chains the right one from its success callback, so the listener is told once per
 * chain.
 */
package com.huawei.audiodevicekit.gestureguidance.repository;

import android.os.Handler;
import android.os.Looper;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiodevicekit.utils.LogUtils;

public class LongHoldRepository implements LongHoldContract {
    private LongHoldListener listener;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread
     * delivers the reply.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public LongHoldRepository(LongHoldListener listener) {
        this.listener = listener;
    }

    @Override
    public void setLongHoldFunction(int left, int right) {
        // Same split as the double-click path: set(2, 4) sends left 2, then on success set(-1, 4)
        // sends right 4 and reports; a left of -1 sends only right.
        boolean isGuidence = left > -1;
        MbbCmdApi.getDefault().setLongPressFunction(isGuidence ? (byte) (left & 0XFF) : null, isGuidence ? null : (byte) (right & 0XFF),
                new IRspListener<FunctionSetResult>() {
                    @Override
                    public void onSuccess(FunctionSetResult result) {
                        LogUtils.i("LongHoldSettingRepository", "setHoldFunc result = " + result.toString());
                        if (isGuidence && right > -1) {
                            setLongHoldFunction(-1, right);
                        } else {
                            handler.post(() -> listener.onLongHoldSet(result));
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        // A failure at either step stops the chain and reports the raw error code.
                        handler.post(() -> listener.onLongHoldSetError(errorCode));
                    }
                });
    }

    @Override
    public void queryLongHoldFunction() {
        MbbCmdApi.getDefault().getLongClickFunction(false, new IRspListener<LongClickFunction>() {
            @Override
            public void onSuccess(LongClickFunction longClickFunction) {
                handler.post(() -> listener.onLongHoldQueried(longClickFunction));
            }

            @Override
            public void onFailed(int errorCode) {
                handler.post(() -> listener.onLongHoldQueryError(errorCode));
            }
        });
    }

}
