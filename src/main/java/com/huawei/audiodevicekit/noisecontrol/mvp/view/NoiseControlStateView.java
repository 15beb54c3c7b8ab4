/*
 * Declares two view callbacks: a boolean switch result and an argument-free initialisation notice.
 */
package com.huawei.audiodevicekit.noisecontrol.mvp.view;

import com.huawei.mvp.presenter.ContextView;

public interface NoiseControlStateView extends ContextView {
    /**
     * onSwitchResult
     *
     * @param success success
     */
    void onSwitchResult(boolean success);

    /**
     * onAncInitialized
     */
    void onAncInitialized();
}
