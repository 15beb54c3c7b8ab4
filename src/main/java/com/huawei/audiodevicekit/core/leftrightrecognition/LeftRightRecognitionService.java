package com.huawei.audiodevicekit.core.leftrightrecognition;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * Starting recognition and querying its result are separate calls, each scoped by deviceId; isTws
 * is supplied only when starting.
 */
public interface LeftRightRecognitionService extends AudioService {
    /**
     * 识别左右耳
     *
     * @param deviceId deviceId
     * @param isTws isTws
     * @param callback callback
     */
    void startRecognition(String deviceId, boolean isTws, RecognitionCallback callback);

    /**
     * 查询左右耳识别结果
     *
     * @param deviceId deviceId
     * @param callback callback
     */
    void queryRecognitionResult(String deviceId, RecognitionCallback callback);

    /**
     * 左右耳识别回调
     */
    interface RecognitionCallback {
        /**
         * 左右耳识别开关状态
         *
         * @param enabled 开关状态
         */
        default void onEnabledChanged(boolean enabled) {
        }
    }
}
