/*
 * View contract that shows the EQ switch state and a lost connection.
 */
package com.huawei.audiodevicekit.eqadjust.view;

import com.huawei.mvp.presenter.ContextView;

public interface EqStatusView extends ContextView {

    void updateSwitchStatus(boolean isOpen, boolean isEnable, int presetType);

    void onConnectionLost();
}
