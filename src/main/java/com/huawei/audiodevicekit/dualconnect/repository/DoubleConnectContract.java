package com.huawei.audiodevicekit.dualconnect.repository;

import com.huawei.mvp.model.MvpModel;

/**
 * 双连接功能模块接口。
 *
 */
public interface DoubleConnectContract extends MvpModel {

    /**
     * 设置双连接状态。
     *
     * @param mac    耳机地址
     * @param enable true-打开，false-关闭
     */
    void setDualConnectStatus(String mac, boolean enable);

    /**
     * 查询双连接状态。
     *
     * @param mac 耳机地址
     */
    void queryDualConnectStatus(String mac);

    /**
     * 回调接口。
     */
    interface DualConnectCallback {

        /**
         * 双连接状态变更时回调。
         *
         * @param enabled 切换后的状态
         */
        void onDualConnectChanged(boolean enabled);
    }
}
