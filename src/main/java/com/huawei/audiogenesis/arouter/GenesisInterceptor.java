/*
 * Global ARouter interceptor that logs every navigation and passes the postcard on unchanged; init
 * only logs the context it receives.
 */
package com.huawei.audiogenesis.arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * GenesisInterceptor
 *
 */
@Interceptor(priority = 9, name = "GenesisInterceptor")
public class GenesisInterceptor implements IInterceptor {
    @Override
    public void init(Context context) {
        LogUtils.i("GenesisInterceptor", "init！ context = " + context);
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        LogUtils.i("GenesisInterceptor", "process GenesisInterceptor");

        // ARouter holds the navigation until the interceptor calls onContinue or onInterrupt, so
        // every path through process must end in one of them.
        callback.onContinue(postcard);
    }
}
