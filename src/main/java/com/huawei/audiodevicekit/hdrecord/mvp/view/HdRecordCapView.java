package com.huawei.audiodevicekit.hdrecord.mvp.view;

import com.huawei.mvp.presenter.ContextView;

/**
 * hd record view
 *
 */
public interface HdRecordCapView extends ContextView {
    /**
     * on hdRecord cap
     *
     * @param bytes hd record cap
     */
    void onHdRecordCap(boolean bytes);
}
