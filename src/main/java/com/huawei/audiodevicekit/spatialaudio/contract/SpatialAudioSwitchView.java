package com.huawei.audiodevicekit.spatialaudio.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * Spatial audio switch view interface
 *
 */
public interface SpatialAudioSwitchView extends ContextView {
    /**
     * update switch state
     *
     * @param spatialMode switch state
     */
    void updateSwitchState(int spatialMode);
}
