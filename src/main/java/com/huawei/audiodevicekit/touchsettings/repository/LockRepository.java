/*
 * Sends lock, unlock and lock-state query commands to the touch board through MbbCmdApi. It
 * reports the resulting state through the LockCallback given at construction. Set replies are
 * reported only when their result is 0. Any other result and any failed request are only logged or
 * ignored, so the callback hears nothing and the view keeps its last state.
 */
package com.huawei.audiodevicekit.touchsettings.repository;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.RocTouchBoardGetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.RocTouchBoardSetBean;
import com.huawei.audiodevicekit.touchsettings.repository.LockRepositoryContract.LockCallback;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 锁定唤醒Model层
 */
public class LockRepository implements LockRepositoryContract {
    private final LockCallback callback;

    public LockRepository(@NonNull LockCallback mCallback) {
        callback = mCallback;
    }

    @Override
    public void lockTouch() {
        // Value 0 is sent to lock; an accepted reply is reported as false, meaning not open.
        MbbCmdApi.getDefault().setRocTouchBoardState((byte) 0,
                new IRspListener<RocTouchBoardSetBean>() {
                    @Override
                    public void onSuccess(RocTouchBoardSetBean rocTouchBoardSetBean) {
                        if (rocTouchBoardSetBean.getResult() == 0) {
                            callback.onLockStateChanged(false);
                        }
                    }

                    @Override
                    public void onFailed(int error) {
                        LogUtils.d("TouchSettingRepository", "setLock onFailed:" + error);
                    }
                });
    }

    @Override
    public void unlockTouch() {
        // Value 1 is sent to unlock, and an accepted reply reports true, the mirror of lockTouch.
        MbbCmdApi.getDefault().setRocTouchBoardState((byte) 1, new IRspListener<RocTouchBoardSetBean>() {
            @Override
            public void onSuccess(RocTouchBoardSetBean rocTouchBoardSetBean) {
                if (rocTouchBoardSetBean.getResult() == 0) {
                    callback.onLockStateChanged(true);
                }
            }

            @Override
            public void onFailed(int error) {
                LogUtils.d("TouchSettingRepository", "setUnlock onFailed:" + error);
            }
        });
    }

    @Override
    public void queryLockState() {
        MbbCmdApi.getDefault().getRocTouchBoardState(new IRspListener<RocTouchBoardGetBean>() {
            @Override
            public void onSuccess(RocTouchBoardGetBean rocTouchBoardGetBean) {
                // Only an open state of exactly 1 maps to true; 0 or any other value reports
                // false. Unlike the set calls, there is no result check here.
                callback.onLockStateChanged(1 == rocTouchBoardGetBean.getOpenState());
            }

            @Override
            public void onFailed(int error) {
                LogUtils.d("TouchSettingRepository", "getRocTouchBoardState onFailed:" + error);
            }
        });
    }
}
