package com.huawei.audiodevicekit.core.wearsetting;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * 耳机入耳服务
 *
 */
public interface WearSettingService extends AudioService {

    /**
     * 入耳检测开关、入耳状态、耳机麦克风选择回调接口
     */
    interface WearDetectionCallback {

        /**
         * 下发命令回调
         *
         * @param mac    下发mac地址
         * @param result 入耳检测开关或状态或麦克风
         */
        void onResult(String mac, int result);
    }

    /**
     * 查询入耳检测开关
     *
     * @param mac      上报mac地址
     * @param callback 入耳检测状态回调
     */
    void queryWear(String mac, WearDetectionCallback callback);

    /**
     * 入耳检测状态监听器
     */
    interface WearCapCallback {

    }

    /**
     * 获取入耳检测状态，0-不在耳；1-在耳中
     *
     * @param mac      上报mac地址
     * @return 入耳状态值
     */
    int getWearState(String mac);

    /**
     * 监听器
     *
     * @param device   监听的耳机
     * @param listener 监听器
     */
    void bindWearListener(String device, WearCapCallback listener);

    /**
     * 入耳监听回调接口
     */
    interface WearStateCallback {

        /**
         * @param mac      上报mac地址
         * @param wearMode 入耳状态，特征值：0-不在耳；1-在耳中；2-入耳检测异常
         */
        void onResult(String mac, int wearMode);
    }

    /**
     * 设置/取消入耳监听器
     *
     * @param mac      监听入耳mac地址
     * @param key      配置项
     * @param listener 监听器
     */
    void setWearConfig(String mac, String key, WearStateCallback listener);

    /**
     * 设置入耳检测开关
     *
     * @param enable   入耳检测开关，1-打开；0-关闭
     * @param accMac   下发mac地址
     * @param callback 开关回调
     */
    void setWearEnabled(boolean enable, String accMac, WearDetectionCallback callback);
}
