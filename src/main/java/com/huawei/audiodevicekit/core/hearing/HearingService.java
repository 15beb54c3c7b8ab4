package com.huawei.audiodevicekit.core.hearing;

import android.content.Context;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * 听力服务.
 */
public interface HearingService extends AudioService {
    /**
     * 听力开关查询状态结果回调
     */
    public interface HearingStateCallback {
        /**
         * 单双耳查询结果回调
         *
         * @param isOpened 听力开关状态，true打开，false关闭
         */
        public void onGetHearingState(boolean isOpened);
    }

    /**
     * 听力开关设置结果回调.
     */
    public interface HearingSwitchCallback {
        /**
         * 听力开关设置结果回调
         *
         * @param hearingSwitch 设置是否成功
         */
        public void onSwitch(boolean hearingSwitch);
    }

    /**
     * 听力设置结果监听器.
     */
    public interface HearingResultCallback {
        /**
         * 听力配置变更结果回调
         *
         * @param isOpen 是否打开，true打开，false关闭
         */
        public void onResult(boolean isOpen);
    }

    /**
     * 查询听力开关状态.
     *
     * @param mac 设备地址
     * @param callback 回调
     */
    void queryHearing(String mac, HearingSwitchCallback callback);

    /**
     * 监听听力开关变化.
     *
     * @param listener 监听器
     */
    void registerListener(HearingResultCallback listener);

    /**
     * 刷新.
     */
    void refresh();

    /**
     * 查询当前连接的设备是否支持听力引导.
     *
     * @param context 上下文
     * @return 听力开关对用户的显示状态，true显示，false不显示
     */
    boolean isHearingSupported(Context context);

    /**
     * 查询听力开关状态（用于对外开放）.
     *
     * @param mac 设备地址
     * @param callback 回调
     */
    void queryHearingState(String mac, HearingStateCallback callback);
}
