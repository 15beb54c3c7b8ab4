/*
 * ARouter service at the path below that passes its state callback to the DeviceDetailApi
 * singleton, replacing any earlier one; init only logs.
 */
package com.huawei.audiodevicekit.audiodetail.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.core.pagerender.DeviceDetailService;
import com.huawei.audiodevicekit.utils.LogUtils;

@Route(path = "/pagerender/service/DeviceDetailApiHelper")
public class DeviceDetailApiHelper implements DeviceDetailService {
    @Override
    public void setCallback(DeviceDetailService.StringCallback callback) {
        // A null callback switches state notifications off.
        DeviceDetailApi.getInstance().setStateCallback(callback);
    }

    @Override
    public void init(Context context) {
        LogUtils.i("DeviceDetailApiHelper", "init");
    }
}
