/*
 * Provides the find-my-device service through a lazily created singleton. requestService hands
 * each request to a registered listener, or finishes it at once when none is set. isLocating reads
 * a per-device int flag from shared preferences, under a key derived from the device MAC.
 */
package com.huawei.audiodevicekit.findmydevice.helper;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.core.findmydevice.FindMyDeviceService;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.ConvertUtils;

@Route(path = "/findmydevice/service/FindDeviceHelper")
public class FindDeviceHelper implements FindMyDeviceService {
    private static final String TAG = "FindDeviceHelper";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FindDeviceHelper sInstance;

    /**
     * Static, so every instance of this class shares one listener, including instances not
     * obtained through getInstance.
     */
    private static FindMyDeviceService.ActionListener delegate;

    public static FindDeviceHelper getInstance() {
        if (sInstance == null) {
            synchronized (FindDeviceHelper.class) {
                if (sInstance == null) {
                    sInstance = new FindDeviceHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Registers the listener that handles requestService.
     *
     * @param listener the listener, or null to finish requests at once
     */
    public void setActionListener(FindMyDeviceService.ActionListener listener) {
        delegate = listener;
    }

    /**
     * With no listener the callback is finished right away, so callers always get onFinished or a
     * delegated handling.
     */
    public void requestService(ActionCallback callback) {
        if (delegate != null) {
            delegate.onRequested(callback);
        } else {
            callback.onFinished();
        }
    }

    /**
     * 初始化方法
     *
     * @param context context
     */
    @Override
    public void init(Context context) {
        LogUtils.i(TAG, "init ---> context: " + context);
    }

    @Override
    public boolean isLocating(String mac) {
        // The key is the MAC plus a fixed suffix, encrypted with a value simplified from the same
        // MAC, so each device gets its own entry.
        String key = CryptoUtils.encrypt(mac + "support_local_find", ConvertUtils.getSimplifiedMac(mac));
        // -1 is returned when no entry exists; only a stored 1 counts as locating, so 0, -1 or any
        // other value gives false.
        int enable = SpUtils.getInstance().getInt(key, -1);
        return enable == 1;
    }

}
