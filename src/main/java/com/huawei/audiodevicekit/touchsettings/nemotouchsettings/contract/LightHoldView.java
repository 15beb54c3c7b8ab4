package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.contract;

import com.huawei.audiobluetooth.layer.protocol.mbb.LightHoldQueryResult;
import com.huawei.mvp.presenter.ContextView;

/**
 * LightHoldView
 *
 */
public interface LightHoldView extends ContextView {

    /**
     * onLightHoldQueried
     *
     * @param lightHoldQueryResult light hold query result
     */
    void onLightHoldQueried(LightHoldQueryResult lightHoldQueryResult);
}
