/*
 * Keeps one process-wide instance that holds listeners keyed by name. It answers two connectivity
 * questions through the ConnectivityManager system service. isNetworkConnected looks at every
 * network for a connected state, while isWifiConnected checks only the type of the active network.
 */
package com.huawei.commonutils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络状态监听
 */
public class NetworkMonitor {

    /**
     * 单例实例
     */
    private static volatile NetworkMonitor instance;

    /**
     * 保存注册的监听
     */
    private final ConcurrentHashMap<String, NetworkListener> listeners;

    private NetworkMonitor() {
        listeners = new ConcurrentHashMap<>();
    }

    public static NetworkMonitor getInstance() {
        // The unlocked check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each building one. volatile makes the
        // finished object visible to other threads.
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * 注册网络监听
     */
    public void registerListener(String key, NetworkListener listener) {
        // Empty or null keys and null listeners are ignored without error. A key that is already
        // present is overwritten by the new listener.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (listener == null) {
            return;
        }
        listeners.put(key, listener);
    }

    public boolean isNetworkConnected(Context context) {
        // instanceof is also false for null, so a missing service returns false here.
        if (!(context.getSystemService(Context.CONNECTIVITY_SERVICE) instanceof ConnectivityManager)) {
            return false;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] networkInfoArr =
                connectivityManager.getAllNetworkInfo();
        if (networkInfoArr != null && networkInfoArr.length > 0) {
            // One connected network of any type is enough for true. The result is false when the
            // array is null or empty.
            for (NetworkInfo item : networkInfoArr) {
                if (item.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Wifi连接
     */
    public boolean isWifiConnected(Context context) {
        Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager connMgr = service instanceof ConnectivityManager
                ? (ConnectivityManager) service : null;
        // Only the active network is checked, so connected Wi-Fi that is not the default network
        // reports false.
        NetworkInfo activeNetworkInfo =
                connMgr == null ? null : connMgr.getActiveNetworkInfo();
        return activeNetworkInfo != null
                && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public interface NetworkListener {
    }
}
