package com.huawei.audiodevicekit.core.healthalerts;

import android.content.Context;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * 健康提醒服务.
 */
public interface HealthAlertsService extends AudioService {
    /**
     * 健康提醒开关设置回调
     */
    public interface AlertStateCallback {
        /**
         * 单双耳设置健康提醒开关结果回调
         *
         * @param isSuccess 健康提醒开关设置回调，true：success，false：fail
         */
        public void onAlertChanged(boolean isSuccess);
    }

    /**
     * 健康提醒开关查询回调
     */
    public interface AlertResultCallback {
        /**
         * 单双耳查询健康提醒开关结果回调
         *
         * @param isSuccess 健康提醒开关查询结果回调，true：success，false：fail
         * @param alertEnabled 健康提醒开关表示，true：on，false：off
         */
        public void onResult(boolean isSuccess, boolean alertEnabled);
    }

    /**
     * 启动健康提醒.
     *
     * @param context 上下文
     * @param mac 设备地址
     * @param modelNumber 设备型号
     */
    void startCheck(Context context, String mac, String modelNumber);

    /**
     * 设置健康提醒开关.
     *
     * @param mac 设备地址
     * @param isOpen 是否开启
     * @param callback 回调
     */
    void setAlertEnabled(String mac, boolean isOpen, AlertStateCallback callback);

    /**
     * 查询健康提醒开关.
     *
     * @param mac 设备地址
     * @param callback 回调
     */
    void queryAlert(String mac, AlertResultCallback callback);
}
