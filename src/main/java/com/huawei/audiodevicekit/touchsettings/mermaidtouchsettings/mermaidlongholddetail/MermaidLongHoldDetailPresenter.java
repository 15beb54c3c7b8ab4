/*
 * Lists what the long-hold screen asks of its presenter: querying and setting the long-press code
 * and noise mode, managing the device notify listener, and mapping side and mode to usage-report
 * codes.
 */
package com.huawei.audiodevicekit.touchsettings.mermaidtouchsettings.mermaidlongholddetail;

import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.mvp.presenter.Presenter;

public interface MermaidLongHoldDetailPresenter extends Presenter {
    void queryNoiseControl();

    void registerListeners();

    String getEnterOperKey(int side, int value);

    String getLeaveOperKey(int side, int value);

    void setLongHoldFunction(Byte value);

    void queryLongClickFunction();

    void unregisterListeners();

    boolean isLeftSide();

    void setNoiseControlMode(int type, MultiUsageTextView view);
}
