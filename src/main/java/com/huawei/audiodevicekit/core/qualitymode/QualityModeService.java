package com.huawei.audiodevicekit.core.qualitymode;

import com.huawei.audiodevicekit.core.AudioService;

import java.util.List;

/**
 * 音质服务接口
 *
 */
public interface QualityModeService extends AudioService {
    /**
     * 获取品质模式名称。
     *
     * @param mode 品质模式对应的value
     * @return 品质模式名称
     */
    String getModeName(int mode);

    /**
     * 获取模式code。
     *
     * @param glanceView 品质模式对应的glanceView value
     * @return 品质模式code
     */
    int getModeCode(int glanceView);

    /**
     * 刷新品质模式
     */
    void refresh();

    /**
     * 选择品质模式。
     *
     * @param code 品质模式CODE
     */
    void selectMode(String code);

    /**
     * 获取品质模式列表。
     *
     * @param macAddress mac地址
     * @return 品质模式列表
     */
    List<String> getModeList(String macAddress);

    /**
     * 是否支持指定品质模式
     *
     * @param string   品质模式value
     * @param modeCode 模式code
     */
    boolean isSupported(String string, String modeCode);

    /**
     * 初始化耳机品质模式的mac地址
     *
     * @param macAddress 耳机的mac地址
     */
    void initMode(String macAddress);

    /**
     * 释放耳机品质模式的信息，当耳机断开连接的时候，需要释放品质模式
     *
     * @param address mac地址
     */
    void resetMode(String address);

    /**
     * 查询品质模式能力和状态
     *
     * @param macAddress mac地址
     */
    void queryCapAndState(String macAddress);

    /**
     * 是否开启品质模式切换
     *
     * @param address mac地址
     */
    boolean isEnabled(String address);

    /**
     * 设置品质模式是否开启
     *
     * @param address mac地址
     * @param enabled 是否可用
     */
    void setEnabled(String address, boolean enabled);

    /**
     * 获取品质模式的版本号
     *
     * @param macAddress mac地址
     * @return 版本号
     */
    int getVersion(String macAddress);

    /**
     * 高品质卡片状态回调接口
     */
    interface QualityMode {
        /**
         * 高品质卡片是否激活回调
         *
         * @param code 状态code
         */
        void isHqCardActive(int code);
    }

    /**
     * CAP状态回调接口
     */
    interface CapStateCallback {
        /**
         * Reports whether the capability exists (isCap) and its current state (isState). This is
         * the same pair that QualityModeListener.onCapAndState delivers, but without the mode
         * code. Callbacks are added through registerCapCallback; the interface shows no matching
         * unregister method.
         */
        void onCapState(boolean isCap, boolean isState);
    }

    /**
     * 品质模式相关回调接口
     */
    interface QualityModeListener {
        /**
         * CAP和状态回调
         *
         * @param isCap   是否有能力
         * @param isState 状态
         * @param code    模式code
         */
        void onCapAndState(boolean isCap, boolean isState, int code);

        /**
         * 更新当前的品质模式code
         *
         * @param code 品质模式code
         */
        void updateCode(int code);
    }

    /**
     * 订阅品质模式的监听接口
     *
     * @param listener 监听接口
     */
    void registerListener(QualityModeListener listener);

    /**
     * 注册CAP状态监听接口
     *
     * @param callback CAP状态回调
     */
    void registerCapCallback(CapStateCallback callback);

    /**
     * 取消订阅的监听接口
     *
     * @param listener 监听接口
     */
    void unregisterListener(QualityModeListener listener);

    /**
     * 注册品质模式
     *
     * @param quality 品质模式
     */
    void registerQualityMode(QualityMode quality);

    /**
     * 取消注册品质模式
     *
     * @param quality 品质模式
     */
    void unregisterQualityMode(QualityMode quality);
}
