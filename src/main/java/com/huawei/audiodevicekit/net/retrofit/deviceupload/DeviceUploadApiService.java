package com.huawei.audiodevicekit.net.retrofit.deviceupload;

import com.huawei.audiodevicekit.net.model.DeviceData;
import com.huawei.audiodevicekit.net.model.DeviceInfoFromCloud;
import com.huawei.audiodevicekit.net.model.DeviceNameBean;
import com.huawei.audiodevicekit.net.model.DeviceRegisterBean;
import com.huawei.audiodevicekit.net.model.HeadsetModel;
import com.huawei.audiodevicekit.net.model.HomeIdBean;

import e.a.a.b.f_2;

import i.b0.a;
import i.b0.j;
import i.b0.n;
import i.b0.w;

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
    @n
    f_2<String> addDevice(@w String url, @j Map<String, String> headerMap,
            @a DeviceRegisterBean fieldMap);

    /**
     * 移除账号下设备
     *
     * @param url 后台服务地址
     * @param headerMap 头参数
     * @param fieldMap 实体类
     * @return 移除设备成功与否
     */
    @n
    f_2<String> deleteDevice(@w String url, @j Map<String, String> headerMap,
            @a HomeIdBean fieldMap);

    /**
     * 修改设备别名
     *
     * @param url 后台服务地址
     * @param headerMap 头参数
     * @param fieldMap 实体类
     * @return 修改别名结果
     */
    @n
    f_2<String> modifyDeviceName(@w String url, @j Map<String, String> headerMap,
            @a DeviceNameBean fieldMap);

    /**
     * 获取云端设备列表
     *
     * @param url 后台服务地址
     * @param headerMap 头参数
     * @return 设备列表
     */
    @i.b0.f_2
    f_2<List<DeviceInfoFromCloud>> getDeviceList(@w String url, @j Map<String, String> headerMap);

    /**
     * 获取device详细信息
     *
     * @param url 后台服务地址
     * @param headerMap 头参数
     * @return 获取device详细信息结果
     */
    @i.b0.f_2
    f_2<DeviceData> getDevInfo(@w String url, @j Map<String, String> headerMap);

    /**
     * Unlike the other calls in this interface, this one takes only the url and no header map, so
     * no per-call headers are passed in from the caller.
     */
    @i.b0.f_2
    f_2<List<HeadsetModel>> getHiLinkDevices(@w String url);
}
