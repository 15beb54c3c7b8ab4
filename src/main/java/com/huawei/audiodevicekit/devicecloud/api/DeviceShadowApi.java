/*
 * Declares the cloud call that POSTs a device's status as the request body to the device-shadow
 * reported path, with devId filled into the URL, and returns the reply as a String Observable.
 */
package com.huawei.audiodevicekit.devicecloud.api;

import com.huawei.audiodevicekit.cloudbase.api.CloudApi;
import com.huawei.audiodevicekit.devicecloud.entity.DevStatusData;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DeviceShadowApi extends CloudApi {
    @POST("/wisedevice/device-shadow/v2/devices/{devId}/reported")
    Observable<String> reportStatus(@Path("devId") String devId,
                                   @Body DevStatusData status);

}
