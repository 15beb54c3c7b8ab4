/*
 * Defines the device-tab model operations and the view callbacks that carry their results back. In
 * TabDeviceRepository, queries for battery, ANC state, sound effect and device info return nothing
 * directly, and their outcomes arrive later through the nested view interface, with separate
 * success and failure callbacks for battery and for ANC. Listening is split into start and stop
 * methods, so a caller that starts listening is expected to call the matching stop or unregister
 * method afterwards.
 */
package com.huawei.audiogenesis.anc;

import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.mvp.model.MvpModel;

/**
 * Every operation returns void, so results, including failures such as a battery query error,
 * reach the caller only through the TabDeviceView methods declared below.
 */
public interface TabDeviceContract extends MvpModel {
    /**
     * 查询电量
     *
     * @param address 地址
     */
    void queryBattery(String address);

    /**
     * 设备配置信息上报
     *
     * @param message DeviceMessage
     */
    void saveDeviceMessage(DeviceMessage message);

    /** 配对设备 */
    void manipulateDevice(String deviceMac,  PairedDeviceInfo pairedDeviceInfo, boolean isPair);

    /**
     * ANC模式切换
     *
     * @param deviceMac 设备Mac
     * @param modelId 设备型号
     * @param is2DVersion 是否是双麦
     * @param newStyle 降噪流程是否走新方案
     */
    void switchAnc(String deviceMac, String modelId, boolean is2DVersion, boolean newStyle);

    /** 停止音效监听 */
    void stopSoundEffectListener();

    /** 查询音效状态 */
    void querySoundEffectState(String deviceMac);

    /** anc模式查询状态 */
    void queryAncState();

    /**
     * 停止查询anc模式状态
     */
    void unregisterNoiseControlNotifyListener(String address);

    /** 监听FW设置下来的EQ创建的预设模式 */
    void registerSoundEffectListener();

    /** 开始anc模式状态查询 */
    void startListening();

    /**
     * 查询设备信息.
     */
    void queryDeviceInfo();

    /** 查询配对设备 */
    void queryPairedDevice(String deviceMac);

    /**
     * 定义TabDeviceView接口.
     */
    interface TabDeviceView {
        /** ANC模式查询结果 */
        void onNoiseModeInfo(int result, ANCMode2DInfo ancMode2DInfo);

        /**
         * 更新ANC模式
         *
         * @param mode 当前模式
         */
        void onAncModeSet(int mode);

        /**
         * 关闭降噪
         * */
        void onNoiseOff();

        /**
         * ANC模式改变回调
         *
         */
        void onAncStateChanged(ANCMode2DInfo ancState);

        /**
         * 查询ANC状态失败
         */
        void onAncError(int errorCode);

        /**
         * 查询电量失败
         */
        void onBatteryFailed(int error);

        /**
         * 查询电量成功
         */
        void onBatteryChanged(BatteryPercent batteryResultInfo);

        /**
         * 音效监听
         */
        void onSoundEffectMode(String modeName);

        /**
         * 查询设备信息的回调.
         */
        void onDeviceInfo(DeviceInfo info);
    }
}
