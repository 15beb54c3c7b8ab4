package com.huawei.audiodevicekit.core.smartgreeting;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * 智能语音服务
 *
 */
public interface SmartGreetingService extends AudioService {
    /**
     * 智能语音厅开关及播报回调接口
     */
    interface SmartGreetingListener {
        /**
         * 智能语音厅播报内容
         *
         * @param text 播报内容
         */
        void onGreeting(final String text);

        /**
         * 智能语音厅开关
         *
         * @param isEnabled 开关
         */
        void onEnabledChanged(boolean isEnabled);
    }

    /**
     * 开始智能语音厅播报
     */
    void startGreeting();

    /**
     * 设置智能语音监听器
     *
     * @param listener 监听器
     */
    void setListener(SmartGreetingListener listener);
}
