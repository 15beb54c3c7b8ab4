/*
 * Connects an HdRecordCapView to an HdRecordPresenterImpl model that is given this presenter. Show
 * and update requests from the view pass a mac to the model's getHdRecordState and
 * setHdRecordState. State changes come back through onHdRecordStateChanged to the view's
 * onHdRecordCap, and detaching releases the model before the base detach.
 */
package com.huawei.audiodevicekit.hdrecord.cap.presenter;

import com.huawei.audiodevicekit.hdrecord.mvp.presenter.HdRecordPresenter;
import com.huawei.audiodevicekit.hdrecord.mvp.presenter.HdRecordPresenter.HdRecordStateListener;
import com.huawei.audiodevicekit.hdrecord.mvp.presenter.HdRecordPresenterImpl;
import com.huawei.audiodevicekit.hdrecord.mvp.view.HdRecordCapView;
import com.huawei.audiodevicekit.hdrecord.mvp.view.HdRecordView;
import com.huawei.mvp.presenter.ViewAwarePresenter;

public class HdRecordCapPresenter extends
    ViewAwarePresenter<HdRecordCapView, HdRecordPresenter> implements HdRecordView,
    HdRecordStateListener {

    @Override
    public void onHdRecordStateChanged(boolean isOn) {
        if (!isViewAttached()) {
            getView().onHdRecordCap(isOn);
        }
    }

    @Override
    public HdRecordPresenter createModel() {
        // The model is handed this presenter, the object implementing onHdRecordStateChanged, so
        // it can report state back here.
        return new HdRecordPresenterImpl(this);
    }

    @Override
    public void showHdRecordMessage(String mac) {
        getModel().getHdRecordState(mac);
    }

    @Override
    public void updateHdRecordState(String mac, boolean state) {
        getModel().setHdRecordState(mac, state);
    }

    @Override
    public void detachView(HdRecordCapView view) {
        // The model is released before the base class drops the view.
        getModel().release();
        super.detachView(view);
    }
}
