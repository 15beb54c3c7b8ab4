package com.huawei.audiodevicekit.core.voicewakeup;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * 语音唤醒service。
 *
 */
public interface VoiceWakeupService extends AudioService {
    /**
     * 耳机唤醒回调。
     */
    interface VoiceWakeupCallback {
        /**
         * 唤醒开关状态变化。
         *
         * @param isList         开关状态
         * @param isFailCallback 是否为失败回调
         */
        default void onStateChanged(boolean isList, boolean isFailCallback) {
        }
    }

    /**
     * 查询唤醒功能。
     *
     * @param mac      mac地址
     * @param callback 回调
     */
    void queryWakeup(String mac, final VoiceWakeupCallback callback);

    /**
     * 设置耳机唤醒语。
     *
     * @param word     唤醒语
     * @param callback 回调
     */
    void setWakeupWord(String word, final VoiceWakeupCallback callback);

    /**
     * 使能耳机唤醒。
     *
     * @param mac      mac地址
     * @param enable   是否使能
     * @param callback 回调
     */
    void enableWakeup(String mac, boolean enable, final VoiceWakeupCallback callback);
}
