package com.huawei.audiodevicekit.core.selfdetect;

import android.content.Context;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * 自检测引导服务功能入口
 *
 */
public interface SelfDetectService extends AudioService {

    /**
     * 判断是否支持自检测功能
     *
     * @param deviceMac 当前设备MAC地址
     * @return true支持，false不支持
     */
    boolean isDetectSupported(String deviceMac);

    /**
     * 执行自检测
     *
     * @param context 界面上下文
     */
    void startDetect(Context context);
}
