/*
 * Three list type constants, DEVICE, ACTIVE and QUEUE.
 */
package com.huawei.audiogenesis.ui.widget.status;

/**
 * 列表类型
 *
 */
public enum ListType {
    DEVICE,
    ACTIVE,
    QUEUE
}
