/*
 * Forwards lock, unlock and query requests from a lock view to a LockRepository it creates with
 * itself as the callback. It relays each reported lock state to the view on the UI thread unless
 * the view is detached.
 */
package com.huawei.audiodevicekit.touchsettings.presenter;

import com.huawei.audiodevicekit.touchsettings.contract.LockContract;
import com.huawei.audiodevicekit.touchsettings.contract.LockView;
import com.huawei.audiodevicekit.touchsettings.repository.LockRepository;
import com.huawei.audiodevicekit.touchsettings.repository.LockRepositoryContract;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * Lock Presenter
 */
public class LockPresenter extends ViewAwarePresenter<LockView, LockRepositoryContract>
        implements LockContract, LockRepositoryContract.LockCallback {

    @Override
    public LockRepositoryContract createModel() {
        return new LockRepository(this);
    }

    @Override
    public void lockTouch() {
        getModel().lockTouch();
    }

    @Override
    public void unlockTouch() {
        getModel().unlockTouch();
    }

    @Override
    public void queryLockState() {
        getModel().queryLockState();
    }

    /**
     * Receives true for open and false for locked, as LockRepository reports them; reports that
     * arrive while the view is detached are dropped.
     */
    @Override
    public void onLockStateChanged(boolean openState) {
        if (isViewDetached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().onLockStateChanged(openState));
    }
}
