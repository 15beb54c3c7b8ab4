package com.huawei.audiodevicekit.nps.process;

import android.content.Context;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceTypeModel;
import com.huawei.audiodevicekit.nps.callback.ErrorCallback;
import com.huawei.audiodevicekit.nps.callback.NpsDataCallback;

/**
 * NpsLauncher
 */
public interface NpsLauncher {
    /**
     * 执行方法
     *
     * @param deviceInfo 连接成功的设备信息
     * @param deviceTypeModel 设备的类型信息
     * @param context 上下文
     * @param dataCallback 成功的回调
     * @param errorCallback 错误的回调
     */
    void start(DeviceInfo deviceInfo, DeviceTypeModel deviceTypeModel, Context context,
            NpsDataCallback dataCallback, ErrorCallback errorCallback);
}
