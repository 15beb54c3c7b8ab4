package com.huawei.audiodevicekit.qualitymode.repository;

import com.huawei.mvp.model.MvpModel;

/**
 * SoundQualityDataSource
 */
public interface SoundQualityDataSource extends MvpModel {
    /**
     * hd录音的回调
     */
    interface SoundQualityCallback {
        /**
         * hd录音获取结果回调
         *
         * @param switchCap Hd信息获取的检测
         */
        void onHdRecordCapResult(boolean switchCap);

        /**
         * mbb获取信息的返回
         *
         * @param state hd信息的状态
         */
        void onHdCallStateChanged(int state);

        /**
         * hd录音状态的变化
         *
         * @param state hd录音的状态显示
         */
        void onHdRecordStateChanged(boolean state);
    }

    /**
     * 调用AAM广播进行监听
     *
     * @param deviceMac mac地址
     */
    void registerNotifyListener(String deviceMac);

    /**
     * 移除AAM的广播监听
     *
     * @param deviceMac mac地址
     */
    void unregisterNotifyListener(String deviceMac);

    /**
     * 获取HD录音能力
     *
     * @param deviceMac mac地址
     */
    void getHdRecordCap(String deviceMac);

    /**
     * 将本地保存的回调移除
     */
    void unregisterHdRecordCallback();

    /**
     * 将本地回调使用
     */
    void registerHdRecordCallback();

    /**
     * 获取HD录音状态
     *
     * @param deviceMac mac地址
     */
    void getHdRecordState(String deviceMac);

    /**
     * 获取hd通话的状态
     *
     * @param deviceMac mac地址
     */
    void getHdCallState(String deviceMac);

    /**
     * 设置hd状态
     *
     * @param deviceMac mac地址
     * @param switchCap hd开关
     */
    void setHdCallState(String deviceMac, int switchCap);

    /**
     * 开启录音
     *
     * @param isEnable 设置开启状态
     */
    void setHdRecordState(boolean isEnable);
}
