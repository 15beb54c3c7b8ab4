package com.huawei.audiogenesis.anc;

import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.mvp.model.MvpModel;

/**
 * 快捷控制面板Contract.
 */
public interface QuickControlContract extends MvpModel {
    /** 查询anc状态 */
    void queryAncState();

    /** 设置快捷控制面板ANC模式 */
    void setNoiseMode(int ancMode);

    /** 开始监听ANC状态 */
    void startListening();

    /** 设置anc模式 */
    void setAncMode(String deviceMac, String modelId, int mode, boolean is2DVersion);

    /** 停止监听降噪结果 */
    void stopListening();

    /**
     * 设置原声模式变化
     * @param enable 原声模式开关
     */
    void setVoiceMode(boolean enable);

    /**
     * 快捷控制面板View的抽象接口.
     */
    interface QuickControlView {
        /**
         * 更新ANC模式
         *
         * @param mode 模式
         */
        void onAncModeSet(int mode);

        /**
         * 关闭降噪
         */
        void onNoiseOff();

        /**
         * ANC模式改变回调
         *
         */
        void onAncStateChanged(ANCMode2DInfo info);

        /**
         * 查询ANC状态失败
         */
        void onAncError(int errorCode);
    }
}
