package com.huawei.audiodevicekit.qualitymode.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * HdCallView
 */
public interface HdCallView extends ContextView {
    /**
     * hd录音回调
     *
     * @param switchCap HD开关
     */
    void onHdRecordCapResult(boolean switchCap);

    /**
     * 状态显示
     *
     * @param state HD电话状态
     */
    void onHdCallStateChanged(int state);

    /**
     * HD录音状态
     *
     * @param state HD录音状态
     */
    void onHdRecordStateChanged(boolean state);
}
