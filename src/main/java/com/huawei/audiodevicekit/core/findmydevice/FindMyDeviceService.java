package com.huawei.audiodevicekit.core.findmydevice;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * 一键找设备服务.
 */
public interface FindMyDeviceService extends AudioService {
    /**
     * 设备Loading回调
     */
    public interface ActionCallback {
        /**
         * Loading结束回调.
         */
        public void onFinished();
    }

    /**
     * 设备Loading状态监听器
     */
    public interface ActionListener {
        /**
         * Loading状态事件
         *
         * @param callback 传入的loading回调
         */
        public void onRequested(ActionCallback callback);
    }

    /**
     * 一键找设备是否处于Loading状态.
     *
     * @param mac 设备地址
     * @return true 正在Loading false 不在Loading
     */
    boolean isLocating(String mac);
}
