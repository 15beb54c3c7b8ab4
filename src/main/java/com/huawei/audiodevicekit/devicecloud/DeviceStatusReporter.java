package com.huawei.audiodevicekit.devicecloud;

import com.huawei.audiodevicekit.cloudbase.ApiProxy;
import com.huawei.audiodevicekit.devicecloud.api.DeviceShadowApi;
import com.huawei.audiodevicekit.devicecloud.entity.DevStatusData;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils2;

import e.a.a.b.f_2;

public final class DeviceStatusReporter {
    private static final String TAG = "c";

    private static DeviceShadowApi getReportApi() {
        return ApiProxy.getApi(DeviceShadowApi.class);
    }

    /**
     * 上报设备属性
     *
     * @param devId  内部devId
     * @param status 设备状态
     */
    public static f_2<String> reportDeviceStatus(String devId, DevStatusData status) {
        // An empty devId or a null status returns f_2.i() instead of calling the API.
        if (StringUtils2.isEmpty(devId)) {
            LogUtils.w(TAG, "devId is null");
            return f_2.i();
        }
        if (status == null) {
            LogUtils.w(TAG, "data is null");
            return f_2.i();
        }
        // The status goes through DevStatusUtils.prepareData before it is sent, so any changes
        // made there are included in the request.
        DevStatusUtils.prepareData(status);
        // Success and failure are logged here, and the resulting object is returned to the caller.
        return getReportApi()
                .reportStatus(devId, status)
                .D(e.a.a.j.a.b())
                .h(s -> LogUtils.i(TAG, "report device status success"))
                .g(throwable -> LogUtils.e(TAG, "report device status failed", throwable));
    }
}
