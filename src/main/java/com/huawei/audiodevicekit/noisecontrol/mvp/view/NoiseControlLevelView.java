package com.huawei.audiodevicekit.noisecontrol.mvp.view;

import com.huawei.mvp.presenter.ContextView;

/**
 * NoiseControlLevelView
 *
 */
public interface NoiseControlLevelView extends ContextView {
    /**
     * onViewReady.
     */
    void onViewReady();
    /**
     * select listener.
     *
     * @param level level
     */
    void onLevelChanged(int level);
    /**
     * select listener.
     *
     * @param mode mode
     */
    void onModeChanged(int mode);

    /**
     * select listener.
     *
     * @param state state
     */
    void onStateChanged(int state);
}
