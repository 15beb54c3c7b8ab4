package com.huawei.audiodevicekit.devicecloud.api;

import com.huawei.audiodevicekit.cloudbase.api.CloudApi;
import com.huawei.audiodevicekit.devicecloud.entity.DevStatusData;

import e.a.a.b.f_2;

import i.b0.n;
import i.b0.r;

public interface DeviceShadowApi extends CloudApi {
    /**
     * DeviceStatusReporter rejects an empty devId and a null status before it calls this method.
     */
    @n("/wisedevice/device-shadow/v2/devices/{devId}/reported")
    f_2<String> reportStatus(@r("devId") String devId,
                                   @i.b0.a DevStatusData status);

}
