/*
 * Relays a main status value from a BtMainStatusRepository to the GuidanceStatusView.
 * requestBtMainStatus asks the bound model to refresh, and the repository, which gets this
 * presenter as its listener, reports back through onStatus, which forwards the value through
 * ThreadUtils.execute.
 */
package com.huawei.audiodevicekit.gestureguidance.presenter;

import com.huawei.audiodevicekit.gestureguidance.mvp.BtMainStatusRepository;
import com.huawei.audiodevicekit.gestureguidance.mvp.GuidancePresenter;
import com.huawei.audiodevicekit.gestureguidance.mvp.GuidanceStatusView;
import com.huawei.audiodevicekit.gestureguidance.repository.ReminderContract;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * ActionGuidancePresenter
 *
 */

public class ActionGuidancePresenter extends
        ViewAwarePresenter<GuidanceStatusView, ReminderContract>
        implements GuidancePresenter, ReminderContract.ReminderListener {

    @Override
    public void onStatus(int mainState) {
        // Both entry points return early whenever isViewAttached() reports true, so the view or
        // model call runs only when it reports false.
        if (super.isViewAttached()) {
            return;
        }
        ThreadUtils.execute(
            () -> super.getView().showMainStatus(mainState)
        );
    }

    @Override
    public void requestBtMainStatus() {
        if (super.isViewAttached()) {
            return;
        }
        getBoundModel().refresh();
    }

    @Override
    public ReminderContract getModel() {
        return new BtMainStatusRepository(this);
    }
}
