/*
 * Sends a device's status to the cloud device-shadow report endpoint and returns the response as
 * an RxJava Observable. Input checks and prepareData run when reportDeviceStatus is called, but
 * the request itself starts only on subscription, on the IO scheduler, with success and failure
 * logged.
 */
package com.huawei.audiodevicekit.devicecloud;

import com.huawei.audiodevicekit.cloudbase.ApiProxy;
import com.huawei.audiodevicekit.devicecloud.api.DeviceShadowApi;
import com.huawei.audiodevicekit.devicecloud.entity.DevStatusData;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class DeviceStatusReporter {
    private static final String TAG = "c";

    /**
     * Asks ApiProxy for a DeviceShadowApi implementation on each report.
     */
    private static DeviceShadowApi getReportApi() {
        return ApiProxy.getApi(DeviceShadowApi.class);
    }

    /**
     * 上报设备属性
     *
     * @param devId  内部devId
     * @param status 设备状态
     */
    public static Observable<String> reportDeviceStatus(String devId, DevStatusData status) {
        // An empty devId or a null status returns Observable.empty() instead of calling the API.
        if (StringUtils.isEmpty(devId)) {
            LogUtils.w(TAG, "devId is null");
            return Observable.empty();
        }
        if (status == null) {
            LogUtils.w(TAG, "data is null");
            return Observable.empty();
        }
        DevStatusUtils.prepareData(status);
        // doOnError only logs, so the error still reaches the subscriber, which must handle it.
        return getReportApi()
                .reportStatus(devId, status)
                .subscribeOn(Schedulers.io())
                .doOnNext(s -> LogUtils.i(TAG, "report device status success"))
                .doOnError(throwable -> LogUtils.e(TAG, "report device status failed", throwable));
    }
}
