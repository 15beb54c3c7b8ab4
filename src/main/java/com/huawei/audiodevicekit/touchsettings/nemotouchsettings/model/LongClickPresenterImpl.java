/*
 * Asks the device for its long-press functions and reports them to the LongClickListener as two
 * calls: left first with isLeft true, then right with false.
 */
package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.model;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiodevicekit.utils.LogUtils;

public class LongClickPresenterImpl implements LongClickPresenter {
    /**
     * Used here only as the log tag.
     */
    private static final String listenerKey = "e";

    private LongClickListener listener;

    public LongClickPresenterImpl(@NonNull LongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void queryLongClickFunction() {
        // 获取长按操作
        MbbCmdApi.getDefault().getLongClickFunction(false, new IRspListener<LongClickFunction>() {
            @Override
            public void onSuccess(LongClickFunction longClickFunction) {
                LogUtils.d(listenerKey, "LongClickFunction Left == " + longClickFunction.getLeft());
                LogUtils.d(listenerKey, "LongClickFunction Right == " + longClickFunction.getRight());
                // Both sides are reported even when they hold the same value.
                listener.onLongClickResult(longClickFunction.getLeft(), true);
                listener.onLongClickResult(longClickFunction.getRight(), false);
            }

            @Override
            public void onFailed(int errorCode) {
                // On failure only a log line is written and the listener receives no call.
                LogUtils.d(listenerKey, "获取长按操作" + "失败");
            }
        });

    }
}
