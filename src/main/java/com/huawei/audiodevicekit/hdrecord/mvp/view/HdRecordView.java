package com.huawei.audiodevicekit.hdrecord.mvp.view;

import com.huawei.mvp.presenter.Presenter;

/**
 *hd record view
 *
 */
public interface HdRecordView extends Presenter {

    /**
     * Show hdRecord message
     *
     * @param bytes hd record message
     */
    void showHdRecordMessage(final String bytes);

    /**
     * update hdRecord state
     *
     * @param deviceId device id
     * @param on hd record state
     */
    void updateHdRecordState(String deviceId, boolean on);
}
