/*
 * View contract that sets the EQ switch's on state.
 */
package com.huawei.audiodevicekit.eqadjust.view;

import com.huawei.mvp.presenter.ContextView;

public interface EqToggleView extends ContextView {

    void setSwitchState(boolean isOpen);
}
