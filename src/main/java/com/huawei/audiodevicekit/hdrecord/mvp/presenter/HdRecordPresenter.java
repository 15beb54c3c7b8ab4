package com.huawei.audiodevicekit.hdrecord.mvp.presenter;

import com.huawei.mvp.model.MvpModel;

/**
 * 读取/设置hd录音功能服务接口
 *
 */
public interface HdRecordPresenter extends MvpModel {
    /**
     * 获取设备高清录音状态接口
     */
    void getHdRecordState(String deviceModel);

    /**
     *  打开关闭高清录音状态接口
     *
     */
    void setHdRecordState(String deviceModel, boolean on);

    /**
     * Unregisters the service callback; call it when the presenter is done so state changes stop
     * reaching the listener.
     */
    void release();

    /**
     * Hd record communication with the presenter's interface list
     *
     */
    interface HdRecordStateListener {
        /**
         * OnHdRecordStateChanged
         * @param state
         */
        void onHdRecordStateChanged(boolean state);
    }
}
