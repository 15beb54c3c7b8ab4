package com.huawei.audiodevicekit.ota.entity;

/**
 * states of a firmware upgrade as the upgrade page shows them
 */
public enum UpdateStateEnum {
    NORMAL,
    DOWNLOADING,
    DOWNLOADED,
    UPDATING,
    UPDATED,
    CANCELING_UPDATE
}
