package com.huawei.audiogenesis.ui.widget.status;

/**
 * 耳机连接状态
 *
 */
public enum ConnectionState {
    /**
     * 正在连接
     */
    CONNECTING,

    /**
     * 已经连接
     */
    CONNECTED,

    /**
     * 已经断开连接
     */
    DISCONNECTED,

    /**
     * 未知状态
     */
    UNKNOWN
}
