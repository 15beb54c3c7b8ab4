package com.huawei.audiodevicekit.gamelowlatency.mvp.model;

import com.huawei.mvp.model.MvpModel;

/**
 * Both calls return at once; results come later through ModelCallback, never as return values.
 */
public interface GameLowLatencyModel extends MvpModel {
    /**
     * 查询游戏低时延开关
     *
     * @param mac 耳机MAC
     */
    void queryLowLatencySwitch(String mac);

    /**
     * 设置开关状态
     *
     * @param mac         耳机MAC
     * @param targetState 目标状态
     */
    void setLowLatencySwitch(String mac, boolean targetState);

    /**
     * 模块监听
     */
    interface ModelCallback {
        /**
         * 开关已设置
         *
         * @param success 是否成功设置
         * @param enabled 是否属于打开操作
         */
        void onSwitchSet(boolean success, boolean enabled);

        /**
         * 状态查询结果
         */
        void onStateQueried(boolean enable);
    }
}
