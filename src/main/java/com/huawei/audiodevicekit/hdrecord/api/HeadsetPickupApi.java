/*
 * Produces a three-flag array [supported, active, open] for a headset's sound pickup feature and
 * sets its switch. From API level 30 both go through AamSdkConfig system config calls that carry
 * the mac in a Bundle. Below that, reads choose a strategy from the HD_RECORDING_SUPPORT_NEW
 * metadata byte and then query HD_RECORDING_SUPPORT and HD_RECORDING, while writes put a single
 * byte to HD_RECORDING. After a successful set, one optional listener is told the resulting state.
 */
package com.huawei.audiodevicekit.hdrecord.api;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothDeviceHelper;
import com.huawei.audiodevicekit.core.hdrecord.HeadsetPickupService;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.aamsdk.AamSdkConfig;

/**
 * 耳机拾音开关的状态查询与设置
 */
@Route(path = "/hdrecord/service/HeadsetPickupApi")
public class HeadsetPickupApi implements HeadsetPickupService {
    private static final String TAG = "HeadsetPickupApi";

    private static final int HD_RECORDING_SUPPORT_NEW = 10024;
    private static final int HD_RECORDING_SUPPORT = 10005;
    private static final int HD_RECORDING = 10011;
    /**
     * Codes returned by getSoundPickupCap; 1 and 2 are the device's own byte values passed through
     * unchanged, so they must stay equal to those bytes.
     */
    private static final int NEW_STRATEGY_NOT_SUPPORT_HD_RECORD = 1;
    private static final int NEW_STRATEGY_SUPPORT_HD_RECORD = 2;
    private static final int OLD_STRATEGY = 0;
    private static final int ERROR_STRATEGY = -1;
    /**
     * Only one listener is kept; registering replaces the previous one and unregisterListener
     * clears it.
     */
    private IStateChangeCallback mListener;

    @Override
    public void init(Context context) {

    }

    @Override
    public boolean[] getAamSdkConfig(String mac) {
        // Below API level 30 the flags come from direct metadata queries instead of the system
        // config.
        if (Build.VERSION.SDK_INT < 30) {
            LogUtils.d(TAG, "sdk version <30");
            return getSoundPickupState(mac);
        }
        // All flags stay false when the config call returns null; missing keys also default to
        // false.
        boolean[] states = new boolean[]{false, false, false};
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        Bundle modeResponse = AamSdkConfig.getInstance()
            .getSystemConfig((byte) 3, bundle);
        if (modeResponse == null) {
            return states;
        }
        states[0] = modeResponse.getBoolean("isSupport", false);
        states[1] = modeResponse.getBoolean("isActive", false);
        states[2] = modeResponse.getBoolean("isOpen", false);
        return states;
    }

    public boolean[] getSoundPickupState(String mac) {
        boolean[] states = new boolean[]{false, false, false};
        // Example traces: strategy 0 with support byte 1 gives [true, true, switch]; strategy 2
        // gives supported true, active from the support query, and open read only when active;
        // strategies 1 and -1 leave all flags false.
        int strategy = getSoundPickupCap(mac);
        switch (strategy) {
            case OLD_STRATEGY:
                LogUtils.d(TAG, "old strategy:" + BluetoothUtils.convertMac(mac));
                states[0] = queryRecordSupport(mac);
                states[1] = states[0];
                states[2] = queryRecordSwitch(mac);
                break;
            case NEW_STRATEGY_SUPPORT_HD_RECORD:
                LogUtils.d(TAG, "new strategy:" + BluetoothUtils.convertMac(mac));
                states[0] = true;
                states[1] = queryRecordSupport(mac);
                if (states[1]) {
                    states[2] = queryRecordSwitch(mac);
                }
                break;
            case NEW_STRATEGY_NOT_SUPPORT_HD_RECORD:
                LogUtils.d(TAG, "new strategy not support!!!");
                break;
            default:
                LogUtils.d(TAG, "error get strategy");
                break;
        }
        return states;
    }

    private int getSoundPickupCap(String mac) {
        // An invalid address yields ERROR_STRATEGY, so getSoundPickupState returns all false.
        if (!BluetoothUtils.checkMac(mac)) {
            return ERROR_STRATEGY;
        }
        Object metaData = BluetoothDeviceHelper.getMetaData(mac, HD_RECORDING_SUPPORT_NEW);
        if (metaData instanceof byte[]) {
            byte[] data = (byte[]) metaData;
            if (data.length == 1) {
                // Only a single byte equal to 1 or 2 selects a new strategy; for example, 2
                // returns NEW_STRATEGY_SUPPORT_HD_RECORD. Missing or other data falls back to
                // OLD_STRATEGY.
                if (data[0] == 1 || data[0] == 2) {
                    LogUtils.d(TAG, "getSoundPickupCap value:" + data[0] + ",mac:" + BluetoothUtils.convertMac(mac));
                    return data[0];
                }
            }
        }
        return OLD_STRATEGY;
    }

    private boolean queryRecordSupport(String mac) {
        Object metaData = BluetoothDeviceHelper.getMetaData(mac, HD_RECORDING_SUPPORT);
        if (metaData instanceof byte[]) {
            byte[] data = (byte[]) metaData;
            // Support requires exactly one byte equal to 1; any other value or length returns
            // false.
            if (data.length == 1 && data[0] == 1) {
                LogUtils.i(TAG, "queryRecordSupport device support true | " + BluetoothUtils.convertMac(mac));
                return true;
            } else {
                // The length check keeps the log from reading index 0 of an empty array.
                if (data.length > 0) {
                    LogUtils.i(TAG, "queryRecordSupport:" + data[0] + ",device support false " +
                        BluetoothUtils.convertMac(mac));
                }
            }
        }
        return false;
    }

    private boolean queryRecordSwitch(String mac) {
        byte[] responses = null;
        Object metaData = BluetoothDeviceHelper.getMetaData(mac, HD_RECORDING);
        if (metaData instanceof byte[]) {
            responses = (byte[]) metaData;
        }
        // Any nonzero single byte reads as on; null, another type or another length reads as off.
        if (responses != null && responses.length == 1) {
            if (responses[0] == 0) {
                LogUtils.i(TAG, "queryRecordSwitch off:" + BluetoothUtils.convertMac(mac));
                return false;
            } else {
                LogUtils.i(TAG, "queryRecordSwitch on：" + BluetoothUtils.convertMac(mac));
                return true;
            }
        } else {
            LogUtils.w(TAG, "queryRecordSwitch fail:" + BluetoothUtils.convertMac(mac));
            return false;
        }
    }

    @Override
    public void registerListener(IStateChangeCallback listener) {
        mListener = listener;
    }

    @Override
    public void unregisterListener() {
        mListener = null;
    }

    @Override
    public boolean setSoundPickupSwitch(boolean isOpen, String mac) {
        // Here the byte written is the requested state itself, 1 for open and 0 for closed.
        if (Build.VERSION.SDK_INT < 30) {
            boolean isSetStateSucceed = BluetoothDeviceHelper
                .setMetaData(mac, HD_RECORDING, new byte[]{(byte) (isOpen ? 1 : 0)});
            if (isSetStateSucceed && mListener != null) {
                mListener.changeStateListener(isOpen);
            }
            return isSetStateSucceed;
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("setValue", isOpen);
            bundle.putString("mac", mac);
            Bundle modeResponse = AamSdkConfig.getInstance()
                .setSystemConfig((byte) 4, bundle);
            // A null response returns false and does not call the listener.
            if (modeResponse != null) {
                if (mListener != null) {
                    mListener.changeStateListener(modeResponse.getBoolean("setResult") == isOpen);
                }
                return modeResponse.getBoolean("setResult");
            } else {
                return false;
            }
        }
    }
}
