package com.huawei.audiodevicekit.net.retrofit.deviceupload;

import com.huawei.audiodevicekit.net.model.DeviceData;
import com.huawei.audiodevicekit.net.model.DeviceInfoFromCloud;
import com.huawei.audiodevicekit.net.model.DeviceNameBean;
import com.huawei.audiodevicekit.net.model.DeviceRegisterBean;
import com.huawei.audiodevicekit.net.model.HeadsetModel;
import com.huawei.audiodevicekit.net.model.HomeIdBean;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

import java.util.List;
import java.util.Map;

/**
 * 云端设备相关Api
 */
public interface DeviceUploadApiService {
    /**
     * 添加设备至账号
     *
     * @param url 后台服务地址
     * @param headerMap 头参数
     * @param fieldMap 实体类
     * @return 添加设备成功和结果
     */
    @POST
    Observable<String> addDevice(@Url String url, @HeaderMap Map<String, String> headerMap,
            @Body DeviceRegisterBean fieldMap);

    /**
     * 移除账号下设备
     *
     * @param url 后台服务地址
     * @param headerMap 头参数
     * @param fieldMap 实体类
     * @return 移除设备成功与否
     */
    @POST
    Observable<String> deleteDevice(@Url String url, @HeaderMap Map<String, String> headerMap,
            @Body HomeIdBean fieldMap);

    /**
     * 修改设备别名
     *
     * @param url 后台服务地址
     * @param headerMap 头参数
     * @param fieldMap 实体类
     * @return 修改别名结果
     */
    @POST
    Observable<String> modifyDeviceName(@Url String url, @HeaderMap Map<String, String> headerMap,
            @Body DeviceNameBean fieldMap);

    /**
     * 获取云端设备列表
     *
     * @param url 后台服务地址
     * @param headerMap 头参数
     * @return 设备列表
     */
    @GET
    Observable<List<DeviceInfoFromCloud>> getDeviceList(@Url String url, @HeaderMap Map<String, String> headerMap);

    /**
     * 获取device详细信息
     *
     * @param url 后台服务地址
     * @param headerMap 头参数
     * @return 获取device详细信息结果
     */
    @GET
    Observable<DeviceData> getDevInfo(@Url String url, @HeaderMap Map<String, String> headerMap);

    /**
     * Unlike the other calls in this interface, this one takes only the url and no header map, so
     * no per-call headers are passed in from the caller.
     */
    @GET
    Observable<List<HeadsetModel>> getHiLinkDevices(@Url String url);
}
