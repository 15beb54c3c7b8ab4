package com.huawei.audiodevicekit.core.smartcallvolume;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * 智能音量调节服务，可查询和设置开关状态。
 *
 */
public interface SmartCallVolumeService extends AudioService {
    /**
     * 查询智能音量调节开关状态的回调。
     */
    interface StateQueryCallback {
        /**
         * 查询成功时的回调。
         *
         * @param mac      当前耳机mac地址
         * @param isOpened 智能音量调节的开关状态
         */
        void onSuccess(String mac, boolean isOpened);

        /**
         * 查询失败时的回调。
         *
         * @param mac      当前耳机mac地址
         * @param isOpened 智能音量调节的开关状态
         */
        void onFailure(String mac, boolean isOpened);
    }

    /**
     * 获取智能音量调节的开关状态。
     *
     * @param mac      Mac地址
     * @param callback 查询开关状态的回调
     */
    void getSmartCallVolumeState(String mac, StateCallback callback);

    /**
     * 查询智能音量调节支持与开关状态的回调。
     */
    interface StateCallback {
        void onSupportResult(String mac, boolean isSupport);

        void onStateResult(String mac, boolean isEnabled);
    }

    /**
     * 查询智能音量调节开关状态的回调（详情页）。
     */
    interface SmartCallVolumeCallback {
        void onGetStateResult(String mac, boolean enabled);

        void onStateChanged(String mac, boolean enabled);
    }

    /**
     * 获取智能音量调节的开关状态，结果交给详情页回调。
     *
     * @param mac      Mac地址
     * @param callback 查询开关状态的回调
     */
    default void getSmartCallVolumeState(String mac, SmartCallVolumeCallback callback) {
        getSmartCallVolumeState(mac, new StateCallback() {
            @Override
            public void onSupportResult(String macAddress, boolean isSupport) {
            }

            @Override
            public void onStateResult(String macAddress, boolean isEnabled) {
                callback.onGetStateResult(macAddress, isEnabled);
            }
        });
    }

    /**
     * 设置智能音量调节开关状态的回调。
     */
    interface SetStateCallback {
        /**
         * 设置智能音量调节开关回调。
         *
         * @param mac      当前耳机mac地址
         * @param isOpened 智能音量调节的开关状态
         */
        void onResult(String mac, boolean isOpened);
    }

    /**
     * 设置智能音量调节开关的状态。
     *
     * @param mac      Mac地址
     * @param state    开关状态
     * @param callback 设置智能音量调节开关回调
     */
    void setSmartCallVolumeState(String mac, boolean state,
                                 SetCallback callback);

    /**
     * 设置智能音量调节开关结果的回调。
     */
    interface SetCallback {
        void onSetResult(String mac, boolean isSuccess);
    }
}
