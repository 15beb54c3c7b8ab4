/*
 * Answers wear-detection queries and switches wear detection on or off for a Bluetooth device
 * addressed by MAC; the class is registered as a routable service. Each operation first asks
 * BluetoothDeviceHelper for the system switch state, where -1 means unavailable, and otherwise
 * falls back to asynchronous MbbCmdApi commands whose listeners report through the caller's
 * callback. setWearEnabled stores lastSwitchState and targetState in instance fields and raises
 * settingInProgress; the MBB listeners read and clear these, so one set runs at a time per
 * instance. An asset JSON list decides which products need a capability query.
 */
package com.huawei.audiodevicekit.wearsetting.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothDeviceHelper;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiodevicekit.core.wearsetting.WearSettingService;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.AssetsUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.DeviceUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.audiodevicekit.wearsetting.bean.WearSettingBean;
import com.huawei.audiodevicekit.wearsetting.helper.WearHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * wear detect api
 */
@Route(path = "/wearsetting/service/WearApi")
public class WearApi implements WearSettingService {
    private static final String TAG = "WearApi";

    /**
     * Listeners are keyed by MAC, and a later bind for the same MAC replaces the earlier listener.
     */
    private static final ConcurrentHashMap<String, WearCapCallback> callbacks = new ConcurrentHashMap<>();

    /**
     * Last switch state read over MBB; it is -1 until a read returns a value.
     */
    private int mbbWearState = -1;
    /**
     * True while a set is running; setWearEnabled ignores requests until it is cleared.
     */
    private boolean settingInProgress = false;
    /**
     * State reported when a set fails. setWearEnabled sets it to the opposite of the request, and
     * a successful MBB read overwrites it.
     */
    private int lastSwitchState = -1;
    /**
     * State reported when a set succeeds: 1 to open, 0 to close.
     */
    private int targetState = -1;


    /**
     * Returns false for an empty id or one listed in the asset config, and true otherwise. If the
     * asset cannot be parsed the list is empty, so every non-empty id counts as supported. The
     * asset is read and parsed on each call.
     */
    public static boolean isAlwaysSupportWearDetect(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        for (String notAllStr : getNotAllSupportProducts()) {
            LogUtils.i(TAG, "notAllStr: " + notAllStr + " productId: " + productId);
            if (notAllStr.equals(productId)) {
                return false;
            }
        }
        return true;
    }

    private static List<String> getNotAllSupportProducts() {
        String wearSettingConfigJson = AssetsUtils.readAssetText(ContextUtils.getAppContext(), "config_wear_setting.json");
        LogUtils.i(TAG, "wearSettingConfigJson: " + wearSettingConfigJson);
        WearSettingBean bean = GsonUtils.getInstance().parseObject(wearSettingConfigJson, WearSettingBean.class);
        if (bean == null) {
            LogUtils.w(TAG, "wearSettingConfigJson bean is null");
            return new ArrayList<>();
        }
        return bean.getNotAllSupportsWearSettingProducts();
    }


    /**
     * No setup is needed, because the methods work only from static helpers and instance fields.
     */
    @Override
    public void init(Context context) {}

    private void queryWearCap(final String mac, final WearStateCallback callback) {
        String version = DeviceUtils.getEmuiVersion();
        LogUtils.i(TAG, "version==" + version);
        boolean isNeedGetByMbb = true;
        String[] versionParts = version.split("\\.");
        // The system state is used only when the EMUI version has a dot and a major part of at
        // least 10; for example "11.0.1" splits into 11, 0 and 1. A version like "9.1" or a bare
        // "10" goes straight to MBB, and so does a system state of -1.
        if (versionParts.length > 1 && Integer.parseInt(versionParts[0]) >= 10) {
            int twsWearSupportState = BluetoothDeviceHelper.getWearDetectionSwitchState(mac);
            LogUtils.i(TAG, "twsWearSupportState : " + twsWearSupportState);
            if (twsWearSupportState != -1) {
                isNeedGetByMbb = false;
                callback.onResult(mac, twsWearSupportState);
            }
        }
        if (isNeedGetByMbb) {
            MbbCmdApi.getDefault().getSmartWearDetection(mac, new IRspListener<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    LogUtils.d(TAG, "getMbbWearState=====" + integer);
                    // Both null and -1 are reported as -1. On failure -1 is reported as well.
                    if (integer == null || integer == -1) {
                        callback.onResult(mac, -1);
                    } else {
                        callback.onResult(mac, integer);
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    LogUtils.w(TAG, "get wear cap onFailed == " + errorCode);
                    callback.onResult(mac, -1);
                }
            });
        }
    }

    private void queryWearDetectionByMbb(final String mac, final WearDetectionCallback callback) {
        LogUtils.i(TAG, BluetoothUtils.convertMac(mac) + " getWearDetectionByMbb");
        MbbCmdApi.getDefault().getSmartWearDetection(mac, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                mbbWearState = integer == null ? -1 : integer;
                LogUtils.i(TAG, "getWearDetectionByMbb： " + mbbWearState);
                // A successful read is kept as the fallback for a later failed set and is stored
                // through WearHelper. A -1 read or a failed command runs no callback, so the
                // caller gets no answer.
                if (mbbWearState != -1) {
                    lastSwitchState = mbbWearState;
                    WearHelper.setWearState(mac, mbbWearState);
                    callback.onResult(mac, mbbWearState);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e(TAG, "getMbbWearState onFailed ==" + errorCode);
            }
        });
    }

    private void setWearDetectionByMbb(final String mac, final boolean state, final WearDetectionCallback callback) {
        LogUtils.w(TAG, BluetoothUtils.convertMac(mac) + " setWearDetectionByMbb state: " + state);
        MbbCmdApi.getDefault().setSmartWearDetection(mac, state, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                int result = integer == null ? -1 : integer;
                LogUtils.d(TAG, "设置配置检测值： " + result);
                // Only reply code 100000 counts as success: the callback gets targetState and
                // WearHelper stores it. Any other code reports lastSwitchState.
                if (result == 100000) {
                    callback.onResult(mac, targetState);
                    WearHelper.setWearState(mac,targetState);
                } else {
                    callback.onResult(mac, lastSwitchState);
                }
                // Cleared after the callback in both paths. If it stayed set, every later
                // setWearEnabled call would be dropped.
                settingInProgress = false;
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d(TAG, "设置配置检测值： " + errorCode);
                callback.onResult(mac, lastSwitchState);
                settingInProgress = false;
            }
        });
    }

    @Override
    public void queryWear(String mac, WearDetectionCallback callback) {
        // An invalid MAC returns without running the callback.
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.e(TAG, "mac error");
            return;
        }

        int twsWearDetectionState = BluetoothDeviceHelper.getWearDetectionSwitchState(mac);
        // A system state other than -1 is answered at once. Otherwise the answer arrives later, or
        // never if the MBB read fails.
        if (twsWearDetectionState != -1) {
            callback.onResult(mac, twsWearDetectionState);
        } else {
            queryWearDetectionByMbb(mac, callback);
        }
    }

    @Override
    public void bindWearListener(String mac, WearCapCallback listener) {
        if (BluetoothUtils.checkMac(mac) && listener != null) {
            LogUtils.i(TAG, "put: " + BluetoothUtils.convertMac(mac));
            // Calls with an invalid MAC or a null listener are ignored without notice.
            callbacks.put(mac, listener);
        }
    }

    @Override
    public void setWearConfig(final String mac, String productId, final WearStateCallback callback) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.e(TAG, "mac error");
            return;
        }

        if (StringUtils.isEmpty(productId)) {
            LogUtils.e(TAG, "productId is empty");
            return;
        }

        // Product "ZAA1" reports -1 whenever the device check in SystemUtils fails, before any
        // config lookup.
        if ("ZAA1".equals(productId) && !SystemUtils.isHuaweiDevice()) {
            LogUtils.w(TAG, "puffer wear detect unSupport third-party phone");
            callback.onResult(mac, -1);
            return;
        }

        // Products not listed in the asset config report 1 without contacting the device; listed
        // products go through queryWearCap.
        if (isAlwaysSupportWearDetect(productId)) {
            LogUtils.i(TAG, productId + " is always support wear detect");
            callback.onResult(mac, 1);
        } else {
            LogUtils.w(TAG, productId + " is not always support wear detect, try to get wear cap");
            queryWearCap(mac, callback);
        }
    }

    @Override
    public int getWearState(String mac) {
        // Delegates to BluetoothDeviceHelper without checking the MAC.
        return BluetoothDeviceHelper.getWearState(mac);
    }

    @Override
    public void setWearEnabled(boolean isOpen, String mac, WearDetectionCallback callback) {
        if (!BluetoothUtils.checkMac(mac)) {
            LogUtils.e(TAG, "mac error");
            return;
        }

        // If a set is already running, this call returns without a callback.
        if (settingInProgress) {
            return;
        }
        settingInProgress = true;
        int twsWearDetectionState = BluetoothDeviceHelper.getWearDetectionSwitchState(mac);
        // Both states are set before either path runs. For example, isOpen true gives targetState
        // 1 and lastSwitchState 0, so a failure reports the switch as still closed.
        lastSwitchState = isOpen ? 0 : 1;
        targetState = isOpen ? 1 : 0;
        if (twsWearDetectionState != -1) {
            // tws佩戴检测设置
            boolean setSuccess = BluetoothDeviceHelper.setWearDetectionSwitchState(mac, isOpen);
            // The system path is synchronous, so the flag is cleared here before the callback; the
            // MBB path clears it in its listener.
            settingInProgress = false;
            callback.onResult(mac, setSuccess ? targetState : lastSwitchState);
        } else {
            setWearDetectionByMbb(mac, isOpen, callback);
        }
    }
}
