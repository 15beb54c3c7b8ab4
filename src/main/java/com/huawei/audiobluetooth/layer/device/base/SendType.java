/*
 * Lists three dispatch outcomes: no matching listener, split sending, or sending the original
 * packet.
 */
package com.huawei.audiobluetooth.layer.device.base;

public enum SendType {
    /**
     * 未找到对应的ListenerId
     */
    NO_LISTENER,
    /**
     * 分开发送数据
     */
    SEPARATELY,
    /**
     * 按原包发送
     */
    REGULAR,
}
