/*
 * Routed service that forwards PassThroughCallback calls to the StateListener registered last,
 * dropping them while none is registered; init and release do nothing.
 */
package com.huawei.audiodevicekit.smartpassthrough;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.core.smartpassthrough.SmartPassThroughService;
import com.huawei.audiodevicekit.smartpassthrough.manager.PassThroughHost;

@Route(path = "/smartpassthrough/service/SmartPassThroughApi")
public class SmartPassThroughApi implements SmartPassThroughService, PassThroughHost.PassThroughCallback {
    private StateListener listener;

    @Override
    public void init(Context context) {
    }

    @Override
    public void release() {
    }

    @Override
    public void registerListener(StateListener listener) {
        // Replaces any earlier listener; passing null stops forwarding.
        this.listener = listener;
    }

    @Override
    public void onState(boolean success, int mode) {
        // Reading the field once means the null check and the call use the same listener even if
        // registerListener runs in between.
        StateListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onState(success, mode);
        }
    }

    @Override
    public void onValue(Integer mode) {
        StateListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onValue(mode);
        }
    }
}
