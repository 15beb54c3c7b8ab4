/*
 * Per-device transport contract keyed by address: register and unregister a device, send a
 * DataBytes frame with callbacks for the reply bytes or an integer error code, and start or stop
 * listening by uuid.
 */
package com.huawei.audiodevicekit.datarouter.base.collector.mbb;

import com.huawei.audiodevicekit.datarouter.base.collector.DataBytes;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

public interface MbbChannel {
    /**
     * 发送消息
     *
     */
    void send(String mac, DataBytes data, Consumer<byte[]> successCallback, Consumer<Integer> errorCallback);

    /**
     * 设备接入
     *
     */
    void register(String mac);

    /**
     * 设备断开
     *
     */
    void unregister(String mac);

    /**
     * 监听数据
     *
     */
    void notify(String mac, String uuid, Consumer<byte[]> callback);

    /**
     * 取消监听
     *
     */
    void deNotify(String mac, String uuid);
}
