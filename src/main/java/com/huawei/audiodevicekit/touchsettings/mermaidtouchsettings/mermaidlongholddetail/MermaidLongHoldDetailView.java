/*
 * Lets the presenter read the screen's side and mode-row states and push long-press and noise-mode
 * state back to it.
 */
package com.huawei.audiodevicekit.touchsettings.mermaidtouchsettings.mermaidlongholddetail;

import com.huawei.mvp.presenter.ContextView;

public interface MermaidLongHoldDetailView extends ContextView {
    boolean isAllNoiseControlOff();

    boolean isAllNoiseControlOn();

    void updateNoiseControlView(int value);

    int getSide();

    void updateLongHoldView(int longState, int left, int right);
}
