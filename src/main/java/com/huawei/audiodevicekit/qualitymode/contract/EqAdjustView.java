package com.huawei.audiodevicekit.qualitymode.contract;

import com.huawei.mvp.presenter.Presenter;

/**
 * EqAdjustView
 */
public interface EqAdjustView extends Presenter {
    /**
     * 设置预设模式
     *
     * @param deviceMac mac 地址
     * @param code 预设模式的id
     */
    void setEqMode(String deviceMac, int code);

    /**
     * 获取已保存模式
     *
     * @return mode模式
     */
    int getEqModeCap();

    /**
     * 监听改变
     *
     * @param deviceMac mac地址
     */
    void registerNotifyListener(String deviceMac);

    /**
     * 读取预设据和均衡
     *
     * @param deviceMac mac地址
     */
    void getEqCapAndState(String deviceMac);

    /**
     * 设置均衡模式
     *
     * @param deviceMac mac地址
     * @param isActive 状态位
     * @param enName eq预设模式标签
     * @param activeData 开启数据
     * @param length 数据长度
     */
    void setEqAdjust(String deviceMac, int isActive, String enName, byte[] activeData, int length);

    /**
     * 取消监听改变
     *
     * @param deviceMac mac地址
     */
    void unregisterNotifyListener(String deviceMac);
}
