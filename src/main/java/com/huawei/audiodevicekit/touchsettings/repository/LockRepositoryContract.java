/*
 * Model side of the lock settings: three touch-board commands whose outcomes return through
 * LockCallback.
 */
package com.huawei.audiodevicekit.touchsettings.repository;

import com.huawei.mvp.model.MvpModel;

/**
 * LockRepositoryContract
 */
public interface LockRepositoryContract extends MvpModel {

    /**
     * Lock touch
     */
    void lockTouch();

    void unlockTouch();

    void queryLockState();

    /**
     * presenter层回调
     */
    interface LockCallback {
        /**
         * true means open, false means locked, as LockRepository reports it.
         */
        void onLockStateChanged(boolean openState);
    }
}
