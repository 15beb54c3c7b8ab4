/*
 * Supplies the paired-device list for one headset MAC by observing PairedDevicesManager and
 * passing list loads, moves, removals and name changes on to a PairedDeviceListCallback. A load
 * resets the manager, reports any list it still holds, and then asks the headset for bonded
 * devices through MbbCmdApi once the local host address (the manager's primary MAC) is valid. That
 * address comes, in order, from PairedDevicesManager, an encrypted SpUtils entry, and a
 * getLocalAddress command to the headset, with retries counted in mRetryCount. Each list update
 * also tries to confirm the address and cache it, by matching the local adapter name against the
 * entry that has that address.
 */
package com.huawei.audiodevicekit.dualconnect.repository;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.StringResult;
import com.huawei.audiodevicekit.dualconnect.constant.DualConnectConstant;
import com.huawei.audiodevicekit.dualconnect.listener.DeviceListListener;
import com.huawei.audiodevicekit.dualconnect.pairing.PairedDevicesManager;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.interfaces.ContextHolder;
import com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher;

import java.util.ArrayList;

/**
 * Repository of paired devices
 */
public class PdlDeviceListRepository implements PairedDeviceListContract, ContextHolder {
    private static final String TAG = "PdlDeviceListRepository";
    /**
     * SpUtils key under which the encrypted local host address is cached.
     */
    private static final String LOCAL_HOST_MAC = "local_host_mac";
    /**
     * Upper bound on retries in onGetLocalAddrResult. After three invalid results, the address is
     * used as it stands.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * May be null; every path that passes events on checks it first.
     */
    private PairedDeviceListCallback mListener;
    private String mDeviceMac;
    /**
     * Counts invalid address results over the repository's whole life and is never reset in this
     * class.
     */
    private int mRetryCount = 0;

    /**
     * Constructor
     *
     * @param mac      device mac
     * @param listener listener
     */
    public PdlDeviceListRepository(String mac, PairedDeviceListCallback listener) {
        mListener = listener;
        mDeviceMac = mac;
        // The repository itself is the observer key that unregisterListeners later uses to remove
        // this listener.
        PairedDevicesManager.getInstance(mac).addObserver(this, new DeviceListListener<PairedDeviceInfo>() {
            @Override
            public void onListUpdated(ArrayList<PairedDeviceInfo> list) {
                LogUtils.i(TAG, "updateList");
                // Each list update may start an address lookup before the list is passed on.
                checkLocalhostMac(list);
                if (mListener != null) {
                    mListener.onDeviceListLoaded(list);
                }
            }

            @Override
            public void onItemMoved(PairedDeviceInfo info, int toPosition) {
                LogUtils.i(TAG, "notifyItemMoved");
                if (mListener != null) {
                    mListener.onDeviceMoved(info, toPosition);
                }
            }

            @Override
            public void onItemRemoved(PairedDeviceInfo info) {
                LogUtils.i(TAG, "notifyItemRemoved");
                if (mListener != null) {
                    mListener.onDeviceRemoved(info);
                }
            }

            @Override
            public void onItemUpdated(PairedDeviceInfo info, int reportType) {
                LogUtils.i(TAG, "update device");
                // Only DEVICE_NAME reports are passed on; other report types are logged and
                // dropped.
                if (reportType == DualConnectConstant.DeviceReportType.DEVICE_NAME) {
                    if (mListener != null) {
                        mListener.onDeviceNameChanged(info);
                    }
                }
            }
        });
    }

    /**
     * detach listeners when pause
     */
    @Override
    public void unregisterListeners() {
        LogUtils.i(TAG, "unregisterListeners - " + BluetoothUtils.convertMac(mDeviceMac));
        // Removes the listener registered in the constructor under this same key.
        PairedDevicesManager.getInstance(mDeviceMac).removeObserver(this);
    }

    @Override
    public void stopListening() {
        // Delegates to the manager's resetCount; the observer stays registered.
        PairedDevicesManager.getInstance(mDeviceMac).resetCount();
    }

    @Override
    public void startScan() {
        // Without a callback there is no one to report to, so nothing is loaded.
        if (mListener == null) {
            return;
        }
        LogUtils.i(TAG, "getPdlDevices");
        ArrayList<PairedDeviceInfo> list = PairedDevicesManager.getInstance(mDeviceMac).getDisplayList();
        // An empty display list triggers a full load; otherwise the current list is reported
        // without contacting the headset.
        if (list.isEmpty()) {
            loadDeviceList();
        } else {
            mListener.onDeviceListLoaded(list);
        }
    }

    @Override
    public void loadDeviceList() {
        LogUtils.i(TAG, "getPdlDevicesLatest" + BluetoothUtils.convertMac(PairedDevicesManager.getPrimaryMac()));
        // The reset runs before the display list is read, so the list reported here is whatever
        // the manager holds after resetting.
        PairedDevicesManager.getInstance(mDeviceMac).reset();
        ArrayList<PairedDeviceInfo> list = PairedDevicesManager.getInstance(mDeviceMac).getDisplayList();
        if (!list.isEmpty() && mListener != null) {
            // Before reporting, the first entry's connection state is set to 1.
            list.get(0).setPdlDeviceConnState(1);
            mListener.onDeviceListLoaded(list);
        }
        // A valid primary MAC lets the bonded-device query go out directly; otherwise the address
        // is resolved first.
        if (!BluetoothUtils.checkMac(PairedDevicesManager.getPrimaryMac())) {
            getLocalAddressFromSp();
        } else {
            getDevicesFromMbb();
        }
    }

    private void checkLocalhostMac(final ArrayList<PairedDeviceInfo> mDeviceList) {
        // A non-empty cache entry means the address was already confirmed, so the check is not
        // repeated.
        if (!TextUtils.isEmpty(SpUtils.getInstance().getString(LOCAL_HOST_MAC))) {
            LogUtils.i(TAG, "checkLocalhostMac -> mac has been cached.");
            return;
        }
        String localAddress = PairedDevicesManager.getPrimaryMac();
        // Finds the list entry whose address equals the current primary MAC, or null when none
        // does.
        PairedDeviceInfo localhostInfo = findLocalhostInfo(mDeviceList, localAddress);
        if (localhostInfo == null) {
            LogUtils.i(TAG, "checkLocalhostMac -> getLocalhostInfo is null.");
            getLocalAddressFromMbb();
            return;
        }
        String localBluetoothName = getLocalDeviceName();
        // The address is cached only when the local adapter name equals that entry's name; a
        // mismatch, like a missing entry, asks the headset for the address instead.
        if (TextUtils.equals(localBluetoothName, localhostInfo.getPdlDeviceName())) {
            LogUtils.i(TAG, "checkLocalhostMac -> name is same.");
            // Stored encrypted; getLocalAddressFromSp decrypts it before use.
            SpUtils.getInstance().putString(LOCAL_HOST_MAC, DeviceFieldCipher.encrypt(localAddress));
        } else {
            LogUtils.i(TAG, "checkLocalhostMac -> name is not same.");
            getLocalAddressFromMbb();
        }
    }

    private void getDevicesFromMbb() {
        LogUtils.i(TAG, "getDevicesFromMbb()");
        // No listener is passed, so this method gets no result back.
        MbbCmdApi.getDefault().getDevicesBonded();
    }

    private void getLocalAddressFromMbb() {
        LogUtils.i(TAG, "getLocalAddressFromMbb()" + mRetryCount);
        // request local address
        MbbCmdApi.getDefault().getLocalAddress(new IRspListener<StringResult>() {
            @Override
            public void onSuccess(StringResult stringResult) {
                // A null result and a failed request both hand an empty address to
                // onGetLocalAddrResult.
                String address = "";
                if (stringResult != null) {
                    address = stringResult.getResult();
                }
                onGetLocalAddrResult(address);
            }

            @Override
            public void onFailed(int errCode) {
                onGetLocalAddrResult("");
            }
        });
    }

    /**
     * Returns the first entry whose address exactly matches, compared case-sensitively by
     * TextUtils.equals.
     */
    private PairedDeviceInfo findLocalhostInfo(ArrayList<PairedDeviceInfo> mDeviceList, String localAddress) {
        for (PairedDeviceInfo pairedDeviceInfo : mDeviceList) {
            if (TextUtils.equals(localAddress, pairedDeviceInfo.getPdlDeviceAddr())) {
                return pairedDeviceInfo;
            }
        }
        return null;
    }

    private void getLocalAddressFromSp() {
        String localAddress = SpUtils.getInstance().getString(LOCAL_HOST_MAC);
        // An empty cache entry, or one that does not decrypt to a valid MAC, falls back to asking
        // the headset.
        if (TextUtils.isEmpty(localAddress)) {
            getLocalAddressFromMbb();
        } else {
            localAddress = DeviceFieldCipher.decrypt(localAddress);
            if (BluetoothUtils.checkMac(localAddress)) {
                LogUtils.i(TAG, "getLocalAddress from sp cache");
                // setCurrentPrimaryMac() and getDevicesFromMbb() if is local address.
                PairedDevicesManager.setCurrentPrimaryMac(localAddress);
                getDevicesFromMbb();
            } else {
                getLocalAddressFromMbb();
            }
        }
    }

    private String getLocalDeviceName() {
        // Name of the local Bluetooth adapter, compared with the list entry's name in
        // checkLocalhostMac.
        return BluetoothAdapter.getDefaultAdapter().getName();
    }

    private void onGetLocalAddrResult(String address) {
        LogUtils.i(TAG, "onGetLocalAddrResult()" + BluetoothUtils.convertMac(address));
        // Invalid results arriving with mRetryCount at 0, 1 and 2 each retry through
        // getLocalAddressFromSp and raise the count to 1, 2 and 3. A later invalid result finds 3,
        // which is not below MAX_RETRY_COUNT, and takes the else branch. A retry asks the headset
        // again only when the cache holds no valid address.
        if (!BluetoothUtils.checkMac(address) && mRetryCount < MAX_RETRY_COUNT) {
            getLocalAddressFromSp();
            mRetryCount++;
        } else {
            // setCurrentPrimaryMac() and getDevicesFromMbb() after get address.
            PairedDevicesManager.setCurrentPrimaryMac(address);
            // The bonded-device query is sent only after the primary MAC has been set.
            getDevicesFromMbb();
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
