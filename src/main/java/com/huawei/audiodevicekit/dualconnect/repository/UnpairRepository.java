package com.huawei.audiodevicekit.dualconnect.repository;

import com.huawei.mvp.model.MvpModel;

/**
 * Interface definitions for unpair repository
 */
public interface UnpairRepository extends MvpModel {

    /**
     * remove a device
     *
     * @param mac mac
     */
    void unpairDevice(String mac);

    /**
     * detach listeners
     *
     */
    void unregisterListeners();

    /**
     * 取消配对监听
     *
     */
    interface UnpairListener {
        /**
         * 取消配对返回结果
         *
         * @param result true or false
         */
        void onUnpairResult(boolean result);
    }
}
