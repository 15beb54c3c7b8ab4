package com.huawei.audiodevicekit.aamsdk.listener;

import android.os.Bundle;

/**
 * AamServiceListener
 *
 */
public interface AamServiceListener {
    /**
     * aamServiceCallback
     *
     * @param method byte 消息主命令
     * @param args   附加参数
     */
    void aamServiceCallback(byte method, Bundle args);

    /**
     * onConnectStateChange
     *
     * @param isConnected boolean 连接状态
     */
    void onConnectStateChange(boolean isConnected);
}
