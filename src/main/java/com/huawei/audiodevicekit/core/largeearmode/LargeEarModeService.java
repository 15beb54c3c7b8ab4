package com.huawei.audiodevicekit.core.largeearmode;

import android.content.Context;
import android.view.View;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * Each operation takes the target deviceId and its own callback; nothing in this interface
 * registers a callback for later calls.
 */
public interface LargeEarModeService extends AudioService {
    /**
     * 设置大ear 模式
     *
     * @param deviceId deviceId
     * @param enable enable
     * @param callback callback
     */
    void setLargeEarMode(String deviceId, boolean enable, LargeEarModeCallback callback);

    /**
     * 查询大ear 模式
     *
     * @param deviceId deviceId
     * @param callback callback
     */
    void queryLargeEarMode(String deviceId, LargeEarModeCallback callback);

    /**
     * 大耳模式设置项视图
     *
     * @param context context
     * @return view
     */
    View getLargeEarModeView(Context context);

    /**
     * 刷新设置项的开关状态
     *
     * @param view 设置项视图
     * @param isOn 开关
     */
    void updateSwitchStatus(View view, boolean isOn);

    /**
     * 大ear状态信息回调
     */
    interface LargeEarModeCallback {
        /**
         * 大耳模式状态
         *
         * @param status         开关状态
         * @param isFailCallback 是否为失败回调
         */
        void onStatusChanged(boolean status, boolean isFailCallback);

        /**
         * 大耳模式档位
         *
         * @param index 档位
         */
        void onIndexChanged(int index);
    }
}
