/*
 * Reads and toggles a headset feature through Bluetooth device metadata under the key HD_RECORD,
 * records each outcome in DeviceAbilityManager under "hdrecord", and passes results to every
 * registered IHdRecordCallback. The capability check first rejects EMUI major versions below 10,
 * then counts any one-byte metadata reply as support. The state read turns that byte into off (0)
 * or on (anything else). The overloads without a mac use mMac, which only registerCallback or
 * getHdRecordState(String) sets, so one of those must run first. The setter writes the inverse of
 * the state it is given and reports that new state to listeners.
 */
package com.huawei.audiodevicekit.hdrecord.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothDeviceHelper;
import com.huawei.audiodevicekit.core.hdrecord.HdRecordService;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.ability.DeviceAbilityManager;
import com.huawei.audiodevicekit.utils.DeviceUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.Arrays;
import java.util.LinkedList;

@Route(path = "/hdrecord/service/HdRecordCapApi")
public class HdRecordCapApi implements HdRecordService {
    private static final String TAG = "HdRecordCapApi";

    /**
     * Single metadata key used by the capability read, the state read and the state write alike.
     */
    private static final int HD_RECORD = 10011;

    /**
     * Address used by the no-argument overloads; it stays null until a registerCallback overload
     * or getHdRecordState(String) assigns it.
     */
    private String mMac;

    private static final int EMUI_VERSION_MIN = 10;
    /**
     * Listeners notified in registration order; both registerCallback overloads keep out null and
     * duplicate entries.
     */
    private final LinkedList<IHdRecordCallback> mCallback = new LinkedList<>();

    private static final int HD_STATE_CLOSE = 0;
    private static final int HD_STATE_OPEN = 1;

    @Override
    public void init(Context context) {
        LogUtils.d(TAG, "init start:");
    }

    @Override
    public void getHdRecordCap() {
        // Uses the stored mMac, so this targets whichever device was last set by registration or a
        // state query.
        getHdRecordCap(mMac);
    }

    @Override
    public void getHdRecordCap(String mac) {
        boolean isSupport = getHdRecordCapResult(mac);
        // Every registered listener gets the result; with none registered only a debug line is
        // logged.
        onCallbackCapResult(isSupport);
    }

    /**
     * 判断系统版本&设备是否支持高清录音
     *
     * @param mac 当前蓝牙地址
     * @return result 是否支持
     */
    public boolean getHdRecordCapResult(String mac) {
        final String EMUI_TAG = "verStr: ";
        String verStr = DeviceUtils.getEmuiVersion();
        // For example, "10.1.0" splits into ["10","1","0"]; 10 is not below 10, so the metadata
        // check runs, while "9.1" yields 9 and stops here.
        String[] verStrList = verStr.split("\\.");
        LogUtils.i(TAG, EMUI_TAG + Arrays.toString(verStrList));
        if (verStrList.length >= 1) {
            try {
                if (Integer.parseInt(verStrList[0]) < EMUI_VERSION_MIN) {
                    LogUtils.i(TAG, "emui version < 10, unSupport hdRecord");
                    DeviceAbilityManager.getInstance().updateAbility(mac, "hdrecord", 2);
                    return false;
                }
            } catch (NumberFormatException exception) {
                // A non-numeric major version means no support, and unlike the version path no
                // ability value is stored.
                return false;
            }

        }

        boolean isSupport = false;
        byte[] result = null;
        // The capability is judged by the same key as the state, so the byte's value is not looked
        // at here.
        Object metaData = BluetoothDeviceHelper.getMetaData(mac, HD_RECORD);
        if (metaData instanceof byte[]) {
            result = (byte[]) metaData;
        }
        // Only a byte[] of length exactly one means support; null, another type or another length
        // means none.
        if (result != null && result.length == 1) {
            isSupport = true;
            LogUtils.i(TAG, "HdRecord supported");
        } else {
            LogUtils.w(TAG, "HdRecord not supported");
        }
        // Ability 1 stands for supported and 2 for unsupported, matching the value written on the
        // low-version path.
        DeviceAbilityManager.getInstance().updateAbility(mac, "hdrecord", isSupport ? 1 : 2);
        return isSupport;
    }

    @Override
    public void getHdRecordState() {
        getHdRecordState(mMac);
    }

    /**
     * 判断高清录音的状态
     *
     * @param mac 蓝牙地址
     */
    @Override
    public void getHdRecordState(String mac) {
        // Stores the address so that later no-argument calls target this device.
        this.mMac = mac;
        boolean state = getHdRecordStateResult(mac);
        onCallbackStateResult(state);

    }

    public boolean getHdRecordStateResult(String mac) {
        // An invalid address returns false without touching the stored state.
        if (BluetoothUtils.checkMac(mac) == false) {
            LogUtils.d(TAG, "mac is error !!!");
            return false;
        }

        boolean isOpened = false;
        byte[] responses = null;
        Object metaData = BluetoothDeviceHelper.getMetaData(mac, HD_RECORD);
        if (metaData instanceof byte[]) {
            responses = (byte[]) metaData;
        }
        // Any nonzero single byte counts as on; missing or malformed data is treated as off.
        if (responses != null && responses.length == 1) {
            LogUtils.i(TAG, "Get HdRecord state successful");
            if (responses[0] == HD_STATE_CLOSE) {
                LogUtils.i(TAG, "HdRecord state off");
                isOpened = false;
            } else {
                LogUtils.i(TAG, "HdRecord state on");
                isOpened = true;
            }
        } else {
            LogUtils.w(TAG, "HdRecord not supported");
        }
        // State 1 is stored for on and 2 for off, so a failed read is stored the same as off.
        DeviceAbilityManager.getInstance().updateState(mac, "hdrecord", isOpened ? 1 : 2);
        return isOpened;
    }

    @Override
    public void registerCallback(IHdRecordCallback callback) {
        if ((callback != null) && !mCallback.contains(callback)) {
            mCallback.add(callback);
        }
        // Overwrites mMac with the current device even when the callback was null or already
        // registered.
        mMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
    }

    @Override
    public void registerCallback(IHdRecordCallback callback, String mac) {
        // The address is set even when the callback is null or already present.
        this.mMac = mac;
        if ((callback != null) && !mCallback.contains(callback)) {
            mCallback.add(callback);
        }
    }

    @Override
    public void unregisterCallback(IHdRecordCallback callback) {
        mCallback.remove(callback);
    }

    /**
     * 设置高清录音的状态
     *
     * @param isOpen 当前的状态
     */
    @Override
    public void setHdRecordState(boolean isOpen) {
        // isOpen is the current state, so after a successful write the switch equals !isOpen,
        // which is what listeners receive; a failed write notifies no one.
        boolean isSetStateSucceed = setHdRecordState(mMac, isOpen);
        if (!mCallback.isEmpty()) {
            if (isSetStateSucceed) {
                for (IHdRecordCallback callback : mCallback) {
                    callback.onHdRecordStateChange(!isOpen);
                }
            }
        }
    }

    /**
     * Example: isOpen true writes byte 0 and on success stores state 2; isOpen false writes byte 1
     * and stores state 1. A failed write leaves the stored state unchanged.
     */
    public boolean setHdRecordState(String mac, boolean isOpen) {
        // 写入与当前状态相反的值
        boolean isSetStateSucceed = BluetoothDeviceHelper
            .setMetaData(mac, HD_RECORD, new byte[]{(byte) (!isOpen ? 1 : 0)});
        LogUtils.i(TAG, "setHdRecordingState === " + isSetStateSucceed);
        if (isSetStateSucceed) {
            DeviceAbilityManager.getInstance().updateState(mac, "hdrecord", !isOpen ? 1 : 2);
        }
        return isSetStateSucceed;
    }

    /**
     * Sends the capability result to all listeners, or only logs when there are none.
     */
    private void onCallbackCapResult(boolean isSupport) {
        if (mCallback.isEmpty()) {
            LogUtils.d(TAG, "onCallbackCapResult is null :");
            return;
        }
        for (IHdRecordCallback callback : mCallback) {
            callback.onHdRecordCapResult(isSupport);
        }

    }

    /**
     * Sends the read state through onHdRecordStateChange, the same hook that setHdRecordState
     * uses.
     */
    private void onCallbackStateResult(boolean states) {
        if (mCallback.isEmpty()) {
            LogUtils.d(TAG, "onCallbackStateResult is null :");
            return;
        }
        for (IHdRecordCallback callback : mCallback) {
            callback.onHdRecordStateChange(states);
        }

    }

}
