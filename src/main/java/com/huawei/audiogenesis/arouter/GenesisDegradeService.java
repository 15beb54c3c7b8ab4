/*
 * Fallback that ARouter calls when a navigation finds no matching route; both callbacks only log,
 * so a lost route is recorded and nothing else happens.
 */
package com.huawei.audiogenesis.arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * GenesisDegradeService
 *
 */
@Route(path = "/audio/genesis")
public class GenesisDegradeService implements DegradeService {
    @Override
    public void onLost(Context context, Postcard postcard) {
        LogUtils.i("GenesisDegradeService", "onLost postcard = " + postcard);
    }

    @Override
    public void init(Context context) {
        LogUtils.i("GenesisDegradeService", "init! context = " + context);
    }

}
