/*
 * Implements the routed dual-connect service with two entry points. One asks the headset for its
 * connect ability over MbbCmdApi and hands the integer back on the main thread. The other builds
 * the paired-device management card view.
 */
package com.huawei.audiodevicekit.dualconnect.api;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.IntegerResult;
import com.huawei.audiodevicekit.core.callbacks.IntCallback;
import com.huawei.audiodevicekit.core.dualconnect.IDualConnService;
import com.huawei.audiodevicekit.dualconnect.view.PairedDeviceManageCard;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;

@Route(path = "/dualconnect/service/AudioConnCenter")
public class DualConnectApi implements IDualConnService {
    @Override
    public void registerCallback(@NonNull IntCallback callback) {
        // Each call sends a new ability query. Nothing is cached, so repeated registrations each
        // cost a round trip.
        MbbCmdApi.getDefault().getConnectAbility(new IRspListener<IntegerResult>() {
            @Override
            public void onSuccess(IntegerResult result) {
                int linkAbility = result.getResult();
                LogUtils.i("DualConnectApi", "onGetConnectAbility - " + linkAbility);
                // The response may arrive on another thread. The callback is posted to the main
                // thread so it can touch views.
                ThreadUtils.runInMain(() -> callback.onSelected(linkAbility));
            }

            @Override
            public void onFailed(int errorCode) {
                // On failure the error is only logged. The caller's callback is never invoked, so
                // callers must not wait on it.
                LogUtils.i("DualConnectApi", "onGetConnectAbility - failed: " + errorCode);
            }
        });
    }

    @Override
    public View createView(Context context) {
        // The card is built with a null attribute set, as when it is created in code rather than
        // inflated from XML.
        return new PairedDeviceManageCard(context, null);
    }

    @Override
    public void init(Context context) {

    }
}
