/*
 * Reads and writes a device's big volume mode through MbbCmdApi, choosing between a newer and an
 * older command set by the supportNew flag in the shared BigVolumeInformation singleton.
 * querySupportState asks the device which set it supports, stores the answer in that flag, then
 * fetches the state with the matching command. getBigVolumeState and setBigVolumeState read the
 * flag at call time, so they follow whatever answer was stored last. Results reach the
 * BigVolumeCallback passed to the constructor, while failed queries are only logged.
 */
package com.huawei.audiodevicekit.bigvolume.model;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiodevicekit.bigvolume.bean.BigVolumeInformation;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * M处理类的实现，处理设备返回的结果
 */
public class BigVolumePresenterImpl implements BigVolumePresenter {
    private static final String TAG = "b";

    /**
     * Receives every result and is invoked from inside the response listeners.
     */
    private BigVolumeCallback callback;

    public BigVolumePresenterImpl(BigVolumeCallback callback) {
        this.callback = callback;
    }

    /**
     * When the locale check reports an overseas version, no query is sent and the callback hears
     * nothing.
     */
    private void queryBigVolumeStateNew() {
        if (LocaleUtils.isOverseasWithContext()) {
            LogUtils.d(TAG, "getBigVolumeStateNew isOverseaVersion");
            return;
        }
        MbbCmdApi.getDefault().getBigVolumeNew(new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer obj) {
                LogUtils.i(TAG, "get big volume state new success. obj = " + obj);
                // Any non-zero reply, not just 1, is reported as on.
                if (obj == 0) {
                    callback.onBigVolumeStateUpdated(false);
                } else {
                    callback.onBigVolumeStateUpdated(true);
                }
            }

            @Override
            public void onFailed(int errCode) {
                LogUtils.e(TAG, "get big volume state new failed. errorCode = " + errCode);
            }
        });
    }

    private void queryBigVolumeStateNewByMac(String mac) {
        // Unlike the query without a mac, the overseas case reports an unknown state with support
        // false, so the caller still gets an answer.
        if (LocaleUtils.isOverseasWithContext()) {
            callback.onStateUnknown(mac, false);
            return;
        }
        MbbCmdApi.getDefault().getBigVolumeNew(mac, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer obj) {
                LogUtils.i(TAG, "get big volume state with mac new success. obj = " + obj);
                // Only 0 and 1 map to off and on. Any other reply, for example 2, is reported as
                // unknown with support false.
                if (obj == 0) {
                    callback.onMacStateUpdated(mac, false);
                } else if (obj == 1) {
                    callback.onMacStateUpdated(mac, true);
                } else {
                    callback.onStateUnknown(mac, false);
                }
            }

            // A failed query leaves the callback uncalled; only the error code is logged.
            @Override
            public void onFailed(int errCode) {
                LogUtils.e(TAG, "get big volume state with mac new failed. errorCode = " + errCode);
            }
        });
    }

    private void queryBigVolumeStateOld() {
        if (LocaleUtils.isOverseasWithContext()) {
            LogUtils.d(TAG, "getBigVolumeStateOld isOverseaVersion");
            return;
        }
        MbbCmdApi.getDefault().getBigVolume(new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer obj) {
                LogUtils.i(TAG, "get big volume state success. obj = " + obj);
                // Same mapping as the new command: 0 is off and everything else is on.
                if (obj == 0) {
                    callback.onBigVolumeStateUpdated(false);
                } else {
                    callback.onBigVolumeStateUpdated(true);
                }
            }

            @Override
            public void onFailed(int errCode) {
                LogUtils.e(TAG, "get big volume state failed. errorCode = " + errCode);
            }
        });
    }

    private void queryBigVolumeStateOldByMac(String mac) {
        if (LocaleUtils.isOverseasWithContext()) {
            callback.onStateUnknown(mac, false);
            return;
        }
        MbbCmdApi.getDefault().getBigVolume(mac,
            new IRspListener<Integer>() {
                @Override
                public void onSuccess(Integer obj) {
                    LogUtils.i(TAG, "get big volume state with mac success. obj = " + obj);
                    // Same three-way mapping as the new query by mac.
                    if (obj == 0) {
                        callback.onMacStateUpdated(mac, false);
                    } else if (obj == 1) {
                        callback.onMacStateUpdated(mac, true);
                    } else {
                        callback.onStateUnknown(mac, false);
                    }
                }

                @Override
                public void onFailed(int errCode) {
                    LogUtils.e(TAG, "get big volume state with mac failed. errorCode = " + errCode);
                }
            });
    }

    private void setBigVolumeStateNew(String mac, boolean newValue) {
        // The mac is not sent with the command and only labels the result. Any success reply
        // counts as success, whatever its value.
        MbbCmdApi.getDefault().setBigVolumeNew(newValue, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer obj) {
                LogUtils.i(TAG, "set big volume state new success. obj = " + obj);
                callback.onSetResult(mac, true);
            }

            @Override
            public void onFailed(int errCode) {
                LogUtils.e(TAG, "set big volume state new failed. errorCode = " + errCode);
                callback.onSetResult(mac, false);
            }
        });
    }

    private void setBigVolumeStateOld(String mac, boolean newValue) {
        // Same reporting as the new set command, but through the older device command.
        MbbCmdApi.getDefault().setBigVolume(newValue, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer obj) {
                LogUtils.i(TAG, "set big volume state success. obj = " + obj);
                callback.onSetResult(mac, true);
            }

            @Override
            public void onFailed(int errCode) {
                LogUtils.e(TAG, "set big volume state failed. errorCode = " + errCode);
                callback.onSetResult(mac, false);
            }
        });
    }

    @Override
    public void setBigVolumeState(String mac, boolean newValue) {
        // The flag is read at call time. Before any querySupportState has stored an answer, the
        // singleton's current value decides.
        if (BigVolumeInformation.getInstance().isSupportNew()) {
            setBigVolumeStateNew(mac, newValue);
        } else {
            setBigVolumeStateOld(mac, newValue);
        }
    }

    /**
     * 查询大音量模式功能是否支持新接口
     */
    public void querySupportState() {
        MbbCmdApi.getDefault().getBigVolumeNewSupport(new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer obj) {
                LogUtils.i(TAG, "get big volume support state success. obj = " + obj);
                // Only a reply of 1 selects the new commands; any other value, including 0,
                // selects the old ones. The flag is stored before the callback and the follow-up
                // state query, so both see the new choice. This support report carries an empty
                // mac.
                if (obj == 1) {
                    BigVolumeInformation.getInstance().setSupportNew(true);
                    callback.onSupportStateChanged("", true);
                    queryBigVolumeStateNew();
                } else {
                    BigVolumeInformation.getInstance().setSupportNew(false);
                    callback.onSupportStateChanged("", false);
                    queryBigVolumeStateOld();
                }
            }

            @Override
            public void onFailed(int errCode) {
                // On failure the stored flag keeps its previous value and no state is queried.
                LogUtils.e(TAG, "get big volume support state failed. errorCode = " + errCode);
            }
        });
    }

    @Override
    public void getBigVolumeState(String mac) {
        if (BigVolumeInformation.getInstance().isSupportNew()) {
            queryBigVolumeStateNewByMac(mac);
        } else {
            queryBigVolumeStateOldByMac(mac);
        }
        // The support state is reported as soon as the query call returns, not when its reply
        // arrives. It is reported even when the overseas check skipped the query.
        callback.onSupportStateChanged(mac, BigVolumeInformation.getInstance().isSupportNew());
    }
}
