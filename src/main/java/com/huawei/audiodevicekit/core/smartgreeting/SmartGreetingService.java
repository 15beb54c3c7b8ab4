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
    interface GreetingCallback {
        /**
         * 智能语音厅开关
         *
         * @param isEnabled 开关
         */
        void onGreetingStateResult(boolean isEnabled);

        /**
         * 智能语音厅执行结果
         *
         * @param executeResult 结果
         */
        void onExecuteResult(final String executeResult);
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
    void setListener(GreetingCallback listener);
}
