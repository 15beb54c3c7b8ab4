package com.huawei.audiodevicekit.qualitymode.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * 智能高清模式的回调接口
 */
public interface SmartHdView extends ContextView {
    /**
     * 请求刷新
     */
    void onRefreshRequested();

    /**
     * Codec类型变化
     *
     * @param codecType Codec类型
     */
    void onCodecChanged(int codecType);

    /**
     * 为智能高清开关设置回调
     *
     * @param isHdEnabled 判断当前是否进行设置
     */
    void onSmartHdStateChanged(boolean isHdEnabled);

    /**
     * 设置Codec类型
     *
     * @param codecType 当前设置的类型
     */
    void onCodecRefreshed(int codecType);

    /**
     * 设置当前智能高清场景
     *
     * @param isHdSwitchCap 判断当前的智能高清开关
     * @param isEnabled 判断当前的智能高清状态
     * @param codecType 获取当前的codec
     */
    void onSmartHdResult(boolean isHdSwitchCap, boolean isEnabled, int codecType);
}
