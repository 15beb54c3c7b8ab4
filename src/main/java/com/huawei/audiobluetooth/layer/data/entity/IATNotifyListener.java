/*
 * Callback interface: an implementer receives, through onATNotify, each ReceiveDataEvent the
 * caller passes in.
 */
package com.huawei.audiobluetooth.layer.data.entity;

import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;

public interface IATNotifyListener {
    /**
     * 耳机主动上报的AT指令
     *
     * @param evt received event
     */
    void onATNotify(ReceiveDataEvent evt);
}
