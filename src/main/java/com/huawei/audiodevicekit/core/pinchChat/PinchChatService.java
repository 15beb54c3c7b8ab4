package com.huawei.audiodevicekit.core.pinchChat;

import android.content.Context;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * PinchChatService Service
 */
public interface PinchChatService extends AudioService {

    /**
     * 开启语音同传功能
     * @param context context
     * @param deviceAddress 耳机地址
     * @param callback 结果
     */
    void startChat(Context context, String deviceAddress, ChatCallback callback);

    /**
     * 开启语音同传结果回调
     */
    interface ChatCallback {
    }
}
