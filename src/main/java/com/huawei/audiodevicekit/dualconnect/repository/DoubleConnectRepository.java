/*
 * Reads and writes the earphone's dual-connection switch through MbbCmdApi. Each confirmed value
 * is mirrored into PairedDevicesManager.setPreferLatest and reported to the single callback. A
 * query answers twice: first synchronously with the cached isPreferLatest value, then with the
 * device's reply on the UI thread. A set stores the requested value and applies it only when the
 * reply carries error code 100000.
 */
package com.huawei.audiodevicekit.dualconnect.repository;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ErrorCodeModel;
import com.huawei.audiobluetooth.layer.protocol.mbb.IntegerResult;
import com.huawei.audiodevicekit.dualconnect.pairing.PairedDevicesManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;

/**
 * "双设备连接"功能模块Repository实现类。
 *
 */
public class DoubleConnectRepository implements DoubleConnectContract {
    /**
     * 日志TAG。
     */
    private static final String TAG = "DoubleConnectRepository";

    /**
     * 双连接状态回调。
     */
    private DualConnectCallback callback;
    /**
     * 保存待设置的状态，设置成功后同步到缓存并回调。
     */
    private boolean pendingState;

    public DoubleConnectRepository(DualConnectCallback callback) {
        this.callback = callback;
    }

    /**
     * 处理查询双连接状态结果。
     *
     * @param mac 耳机地址
     * @param state 双连接状态码
     */
    public void onDualConnectStateResult(String mac,int state) {
        LogUtils.i(TAG, "onGetDualConnectStateResult: " + state);
        // Only state 1 means on; any other code, such as 0 or 2, is treated as off and cached as
        // false.
        boolean isOpen = (state == 1);
        PairedDevicesManager.getInstance(mac).setPreferLatest(isOpen);
        if (callback != null) {
            callback.onDualConnectChanged(isOpen);
        }
    }

    /**
     * 处理双连接设置结果。
     *
     * @param mac 耳机地址
     * @param errorCode 错误码
     */
    private void handleSetResult(String mac,int errorCode) {
        // 设置成功
        if (errorCode == 100000) {
            PairedDevicesManager.getInstance(mac).setPreferLatest(
                pendingState);
            if (callback != null) {
                callback.onDualConnectChanged(pendingState);
            }
        }
    }

    /**
     * 设置双连接状态。
     *
     * @param mac    耳机地址
     * @param enable true表示开 false表示关
     */
    @Override
    public void setDualConnectStatus(String mac, boolean enable) {
        // pendingState holds only the latest request; handleSetResult applies whatever it holds
        // when a reply arrives.
        pendingState = enable;
        MbbCmdApi.getDefault().setDoubleConnectStatus(mac, new IRspListener<ErrorCodeModel>() {
            @Override
            public void onSuccess(ErrorCodeModel errorCodeModel) {
                // Hopped to the UI thread before touching the cache and the callback.
                ThreadUtils.runOnUiThread(() -> handleSetResult(mac,errorCodeModel.getErrorCode()));
            }

            @Override
            public void onFailed(int errorCode) {
                // A transport failure is only logged; the cache and the callback stay unchanged.
                LogUtils.d(TAG, "setDoubleConnectStatus errorCode = " + errorCode);
            }
        }, enable);
    }

    /**
     * 查询双连接状态。
     *
     * @param mac 耳机地址
     */
    @Override
    public void queryDualConnectStatus(String mac) {
        if (callback != null) {
            // The cached value is delivered before the query is sent, and the device's answer
            // follows later through onDualConnectStateResult.
            callback.onDualConnectChanged(PairedDevicesManager.getInstance(mac).isPreferLatest());
        }
        MbbCmdApi.getDefault().queryDoubleConnectStatus(new IRspListener<IntegerResult>() {
            @Override
            public void onSuccess(IntegerResult result) {
                ThreadUtils.runOnUiThread(() -> DoubleConnectRepository.this.onDualConnectStateResult(mac,result.getResult()));
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d(TAG, "queryDoubleConnectStatus errorCode = " + errorCode);
            }
        });
    }
}
