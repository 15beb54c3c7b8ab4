/*
 * Asks the connected earbuds, through MbbCmdApi, which function each earbud's long press runs, and
 * hands the left and right codes to a LongClickCallback. A failed query is only logged, and the
 * callback is not called.
 */
package com.huawei.audiodevicekit.touchsettings.mermaidtouchsettings;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.marker.Marker;

public class LongClickModel extends Marker {
    private static final String TAG = "h";

    /**
     * 加载长按操作
     */
    public void loadLongClickFunction(LongClickCallback callback) {
        // The result never comes back as a return value. It arrives later through this listener,
        // and only onSuccess reaches the callback.
        MbbCmdApi.getDefault().getLongClickFunction(false, new IRspListener<LongClickFunction>() {
            @Override
            public void onSuccess(LongClickFunction longClickFunction) {
                LogUtils.d(TAG, "LongClickFunction Left == " + longClickFunction.getLeft());
                LogUtils.d(TAG, "LongClickFunction Right == " + longClickFunction.getRight());
                callback.onLongClickFunction(longClickFunction.getLeft(), longClickFunction.getRight());
            }

            @Override
            public void onFailed(int code) {
                LogUtils.d(TAG, "获取长按操作失败");
            }
        });
    }

    /**
     * Receives the raw function code for the left earbud, then the right, unchanged from the
     * device reply.
     */
    public interface LongClickCallback {
        /**
         * 长按操作
         *
         * @param left 左
         * @param right 右
         */
        void onLongClickFunction(int left, int right);
    }

}
