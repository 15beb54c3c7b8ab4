/*
 * Registers an ARouter service at the path above whose only behaviour is logging the context given
 * to init. It keeps no state.
 */
package com.huawei.audiodevicekit.devicecenter.implementation;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.core.devicecenter.HiLinkHelperService;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * HiLink助手服务外露
 *
 */
@Route(path = "/devicecenter/service/GetHiLinkInfoApi")
public class HiLinkHelperRouterImpl implements HiLinkHelperService {
    @Override
    public void init(Context context) {
        LogUtils.i("GetHiLinkInfo", "init! context = " + context);
    }
}
