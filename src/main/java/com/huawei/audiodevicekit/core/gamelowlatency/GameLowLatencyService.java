package com.huawei.audiodevicekit.core.gamelowlatency;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * 游戏低时延服务.
 */
public interface GameLowLatencyService extends AudioService {
    /**
     * 模式查询结果回调.
     */
    public interface ModeResultCallback {
        /**
         * 模式查询结果回调
         *
         * @param result 模式查询结果回调，true：opened，false：closed
         */
        public void onResult(boolean result);
    }

    /**
     * 模式状态监听.
     */
    public interface ModeStateListener {
        /**
         * 模式状态监听
         *
         * @param isModeOpened 模式是否开启，true：opened，false：closed
         * @param isGlobal 是否全局状态开启，true：global，false：not global
         */
        public void onStateChanged(boolean isModeOpened, boolean isGlobal);
    }

    /**
     * 模式设置回调.
     */
    public interface ModeCallback {
        /**
         * 模式设置回调
         *
         * @param result 模式查询结果回调，true：success，false：fail
         */
        public void onResult(boolean result);
    }

    /**
     * 查询低时延模式.
     *
     * @param mac 设备地址
     * @param callback 查询结果回调
     */
    void queryLatency(String mac, ModeResultCallback callback);

    /**
     * 设置低时延模式.
     *
     * @param mac 设备地址
     * @param listener 设置模式监听
     */
    void setLatencyMode(String mac, ModeStateListener listener);

    /**
     * 设置低时延模式切换.
     *
     * @param mac 设备地址
     * @param isOpen 开关状态
     * @param callback 切换结果回调
     */
    void setLowLatencyEnabled(String mac, boolean isOpen, ModeCallback callback);
}
