/*
 * Sends a set-primary-connection command for one paired device to the headset identified by
 * mDeviceMac. When the reply carries the success code, it tells PairedDevicesManager which address
 * is now primary. It also observes that manager and passes PRIMARY_STATE item reports on to a
 * PrimarySettingListener. The listener is notified only through those reports, never directly from
 * the command reply. The target address waits in mPrimaryAddress between request and reply.
 */
package com.huawei.audiodevicekit.dualconnect.repository;

import android.text.TextUtils;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ErrorCodeModel;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.dualconnect.constant.DualConnectConstant;
import com.huawei.audiodevicekit.dualconnect.listener.DeviceListListener;
import com.huawei.audiodevicekit.dualconnect.pairing.PairedDevicesManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.interfaces.ContextHolder;

import java.util.ArrayList;

/**
 * Repository of paired devices
 *
 */
public class PdlPrimarySettingRepository implements PrimarySettingRepository, ContextHolder {
    private static final String TAG = "PdlPrimarySettingRepository";
    /**
     * Reply code that counts as success; any other code leaves the manager unchanged and keeps
     * mPrimaryAddress.
     */
    private static final int ERROR_CODE_SUCCESS = 100000;

    private PrimarySettingListener mListener;
    private String mDeviceMac;

    /**
     * Only one pending address is held: a second call before the first reply overwrites it, and
     * the first success reply applies the stored value and clears it.
     */
    private String mPrimaryAddress = null;

    /**
     * Constructor
     *
     * @param mac      device mac
     * @param listener listener
     *
     */
    public PdlPrimarySettingRepository(String mac, PrimarySettingListener listener) {
        mDeviceMac = mac;
        mListener = listener;
        // Only onItemUpdated acts; list, move and remove events are ignored.
        PairedDevicesManager.getInstance(mac).addObserver(this, new DeviceListListener<PairedDeviceInfo>() {
            @Override
            public void onItemUpdated(PairedDeviceInfo info, int reportType) {
                if (reportType == DualConnectConstant.DeviceReportType.PRIMARY_STATE) {
                    if (mListener != null) {
                        mListener.onPrimaryDeviceSet(info);
                    }
                }
            }

            @Override
            public void onListUpdated(ArrayList<PairedDeviceInfo> list) {

            }

            @Override
            public void onItemMoved(PairedDeviceInfo info, int toPosition) {
            }

            @Override
            public void onItemRemoved(PairedDeviceInfo info) {

            }
        });
    }

    /**
     * detach listeners when pause
     *
     */
    @Override
    public void unregisterListeners() {
        LogUtils.i(TAG, "unregisterListeners");
        // Removes the observer added in the constructor, keyed by this repository.
        PairedDevicesManager.getInstance(mDeviceMac).removeObserver(this);
    }

    @Override
    public void setDevicePrimary(PairedDeviceInfo pairedDeviceInfo) {
        LogUtils.i(TAG, "setDevicePrimary");
        // pairedDeviceInfo must be non-null, since its address is read at once.
        mPrimaryAddress = pairedDeviceInfo.getPdlDeviceAddr();
        MbbCmdApi.getDefault().setDevicePrimaryConnect(mDeviceMac, mPrimaryAddress,
                new IRspListener<ErrorCodeModel>() {
                    @Override
                    public void onSuccess(ErrorCodeModel errorCodeModel) {
                        LogUtils.i(TAG, "setDevicePrimary onSuccess->" + errorCodeModel.getErrorCode());
                        if (errorCodeModel.getErrorCode() == ERROR_CODE_SUCCESS) {
                            // A cleared or empty pending address means there is nothing to apply,
                            // so the manager is left alone.
                            if (!TextUtils.isEmpty(mPrimaryAddress)) {
                                PairedDevicesManager.getInstance(mDeviceMac).updatePrimaryDevice(mPrimaryAddress);
                                mPrimaryAddress = null;
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        LogUtils.i(TAG, "setDevicePrimary onFailed->" + errorCode);
                        // A failure only clears the pending address; neither the manager nor the
                        // listener is told.
                        mPrimaryAddress = null;
                    }
                });
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
