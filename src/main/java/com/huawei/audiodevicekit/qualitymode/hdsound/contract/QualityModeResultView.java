/*
 * View contract that receives the HD sound support and on/off state, and a request to refresh.
 */
package com.huawei.audiodevicekit.qualitymode.hdsound.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * 音质状态结果
 */
public interface QualityModeResultView extends ContextView {
    void onStateResult(boolean isSupport, boolean isOpen);

    void onRefresh();
}
