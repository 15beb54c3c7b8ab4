package com.huawei.audiodevicekit.core.nps;

import android.content.Context;
import android.content.Intent;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.core.AudioService;

/**
 * Most calls take a Context plus either a DeviceInfo or a bare mac address; results arrive through
 * a NpsSwitchListener given per query or the listener set with setNpsStateListener.
 */
public interface NpsService  extends AudioService{
    /**
     * 查询nps开关
     *
     * @param context context
     * @param info info
     * @param result result
     */
    void queryNpsSwitch(Context context, DeviceInfo info, NpsSwitchListener result);

    /**
     * 启动nps
     *
     * @param context context
     * @param info info
     * @param constraints constraints
     */
    void startNps(Context context, DeviceInfo info, boolean constraints);

    /**
     * 打开nps
     */
    void openFeedbackPage();

    /**
     * 检查nps
     *
     * @param context context
     * @param info info
     */
    void checkNps(Context context, DeviceInfo info);

    /**
     * 检查nps（按设备地址）
     *
     * @param context context
     * @param mac mac
     */
    void checkNps(Context context, String mac);

    /**
     * 设置nps结果监听
     *
     * @param listener listener
     */
    void setNpsStateListener(NpsResultListener listener);

    /**
     * nps是否可用
     *
     * @return nps是否可用
     */
    boolean isSupportRegion();

    default boolean isSupportNps() {
        return isSupportRegion();
    }

    /**
     * The device left: the survey state goes back to nothing to show.
     */
    void resetNps();

    /**
     * 记录用户已处理nps
     *
     * @param mac mac
     * @param participated participated
     */
    void setParticipated(String mac, boolean participated);

    /**
     * 获取nps 的intent
     *
     * @param context context
     * @param mac mac
     * @return Intent
     */
    Intent getNpsIntent(Context context, String mac);

    /**
     * 开关回调
     */
    interface NpsSwitchListener {
        /**
         * 开关状态回调
         *
         * @param isNpsSwitchOpen isNpsSwitchOpen
         */
        void onSwitchResult(boolean isNpsSwitchOpen);
    }

    /**
     * Receives NPS outcomes as an errCode plus a content string; it is installed through
     * setNpsStateListener instead of being passed with each call.
     */
    interface NpsResultListener {
        /**
         *  nps结果回调
         *
         * @param errCode errCode
         * @param content content
         */
        void onResult(int errCode, String content);
    }
}
