/*
 * Declares what the presenter needs from the page: the ear side, redraws for hold function, noise
 * mode, music support and config, and the noise options' checked states.
 */
package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.nemolongholddetail;

import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.mvp.presenter.ContextView;

interface NemoLongHoldView extends ContextView {
    int getSide();

    void updateHoldFuncView(int function, int left, int right);

    void showListenerMusic(boolean isSupport);

    void updateNoiseControlView(int value);

    boolean isNoiseControlUnchecked();

    boolean isNoiseControlAllChecked();

    void updateConfig(ConfigBean config);
}
