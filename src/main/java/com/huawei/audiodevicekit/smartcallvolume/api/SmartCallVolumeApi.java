/*
 * Implements the smart call volume service: it checks the MAC and callback, sends a get or set
 * command through MbbCmdApi.getDefault(), and turns the Integer reply into callback calls. A get
 * reports whether the feature is supported and, when it is, the on/off state. A set reports only
 * success or failure. A bad MAC or null callback is logged and the call returns without using the
 * callback.
 */
package com.huawei.audiodevicekit.smartcallvolume.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiodevicekit.core.smartcallvolume.SmartCallVolumeService;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 环境感知音量实现类
 */
@Route(path = "/smartcallvolume/service/SmartCallVolumeApi")
public class SmartCallVolumeApi implements SmartCallVolumeService {
    private static final String TAG = "SmartCallVolumeApi";

    @Override
    public void init(Context context) {
    }

    @Override
    public void getSmartCallVolumeState(String mac, StateCallback callback) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.e(TAG, "mac error");
            return;
        }
        if (callback == null) {
            LogUtils.e(TAG, "callback is empty");
            return;
        }
        // Reply 0 gives support true then state false, and 1 gives support true then state true.
        // Any other value, e.g. 2, gives only support false with no state call.
        MbbCmdApi.getDefault().getSmartCallVolume(mac, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer obj) {
                LogUtils.i(TAG, "get smart volume state success. obj = " + obj);
                // 0: 支持且关闭, 1: 支持且开启, 其他: 不支持
                if (obj == 0) {
                    callback.onSupportResult(mac, true);
                    callback.onStateResult(mac, false);
                } else if (obj == 1) {
                    callback.onSupportResult(mac, true);
                    callback.onStateResult(mac, true);
                } else {
                    callback.onSupportResult(mac, false);
                }
            }

            // A failed query is only logged, so the callback gets no result.
            @Override
            public void onFailed(int errorCode) {
                LogUtils.e(TAG, "get smart volume state failed. errorCode = " + errorCode);
            }
        });
    }

    @Override
    public void setSmartCallVolumeState(String mac, boolean enabled, SetCallback callback) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.e(TAG, "mac error");
            return;
        }
        if (callback == null) {
            LogUtils.e(TAG, "callback is empty");
            return;
        }
        // Only the enabled flag is sent; mac just tags the result. Any success reply counts as
        // success, whatever its value.
        MbbCmdApi.getDefault().setSmartCallVolume(enabled, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer obj) {
                LogUtils.i(TAG, "set smart volume state success. obj = " + obj);
                callback.onSetResult(mac, true);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e(TAG, "set smart volume state failed. errorCode = " + errorCode);
                callback.onSetResult(mac, false);
            }
        });
    }
}
