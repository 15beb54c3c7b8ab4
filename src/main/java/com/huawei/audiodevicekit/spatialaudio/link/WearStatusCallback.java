package com.huawei.audiodevicekit.spatialaudio.link;

import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;

/**
 * wear回调
 *
 */

public interface WearStatusCallback {
    /**
     * 获取到wear的状态
     *
     * @param status wearDetectionStatus
     */
    void onWearStatus(WearDetectionStatus status);

    /**
     * 获取到wear的状态失败
     *
     * @param errorCode wear状态查询失败码
     */
    void onWearFailed(int errorCode);
}
