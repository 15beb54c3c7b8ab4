/*
 * Implements FittingDetectService under an ARouter path, so the service can be found by that path.
 * Its init only writes an info log, and the class holds no state.
 */
package com.huawei.audiodevicekit.fittingdetect.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.core.fittingdetect.FittingDetectService;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * FittingDetectService implementation class
 *
 */
@Route(path = "/fittingdetect/service/FittingDetectApi")
public class FittingDetectApi implements FittingDetectService {
    @Override
    public void init(Context context) {
        LogUtils.i("FittingDetectApi", "FittingDetectApi init !");
    }
}
