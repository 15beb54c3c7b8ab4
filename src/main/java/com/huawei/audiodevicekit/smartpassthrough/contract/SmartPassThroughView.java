package com.huawei.audiodevicekit.smartpassthrough.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * The smart pass-through screen as its presenter drives it.
 */
public interface SmartPassThroughView extends ContextView {
    void finishPage();

    /**
     * The device's switch state and revert time (minutes).
     */
    void onPassThroughUpdated(boolean isOn, int value);
}
