/*
 * Turns system network callbacks into notifications for listeners registered under tags, from one
 * process-wide instance. init hands the instance to NetworkUtils for registration. After that,
 * onAvailable calls onNetworkAvailable on every listener, and onLost and onUnavailable both call
 * onNetworkLost. A listener registered once a context is set also gets one immediate call
 * reflecting current availability.
 */
package com.huawei.audiodevicekit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络状态管理器.
 */
public class NetworkStatusManager extends ConnectivityManager.NetworkCallback {
    /**
     * Keyed by caller tag, so registering the same tag again replaces the earlier listener. The
     * concurrent map lets register and unregister run while a notification loop iterates.
     */
    private final ConcurrentHashMap<String, NetworkListener> listeners = new ConcurrentHashMap<>();

    private Context context;

    private NetworkStatusManager() {
    }

    /**
     * 获取单例 networkStatusManager.
     *
     * @return NetworkStatusManager.
     */
    public static NetworkStatusManager getInstance() {
        return NetworkManagerHolder.instance;
    }

    /**
     * The holder class creates the instance on the first getInstance call, relying on JVM class
     * initialization for one-time, thread-safe setup.
     */
    private static class NetworkManagerHolder {
        private static NetworkStatusManager instance = new NetworkStatusManager();
    }

    /**
     * 初始化网络.
     *
     * @param context context 上下文
     */
    public void init(Context context) {
        // The stored context is what registerNetworkListener uses for its immediate availability
        // check.
        this.context = context;
        NetworkUtils.registerNetworkCallback(context, this);
    }

    /**
     * 注册网络监听.
     *
     * @param tag      TAG
     * @param listener 网络监听回调 LISTENER
     */
    public void registerNetworkListener(String tag, NetworkListener listener) {
        if (StringUtils.isEmpty(tag) || listener == null) {
            return;
        }
        LogUtils.i("NetworkStatusManager", "registerNetworkListener tag = " + tag);
        this.listeners.put(tag, listener);
        // Before init there is no context, so the listener is stored but gets no initial call; it
        // hears only from later network events.
        if (context == null) {
            return;
        }
        boolean isNetworkEnable = NetworkUtils.isNetworkAvailable(context);
        notifyListener(tag, isNetworkEnable);
    }

    /**
     * 反注册网络监听.
     *
     * @param tag TAG
     */
    public void unRegisterNetworkListener(String tag) {
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        LogUtils.i("NetworkStatusManager", "unRegisterNetworkListener tag = " + tag);
        this.listeners.remove(tag);
    }

    @Override
    public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);
        LogUtils.i("NetworkStatusManager", "network onAvailable");
        notifyAvailable();
    }

    @Override
    public void onLost(@NonNull Network network) {
        super.onLost(network);
        LogUtils.i("NetworkStatusManager", "network onLost");
        notifyLost();
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
        LogUtils.i("NetworkStatusManager", "network onUnavailable");
        notifyLost();
    }

    private void notifyAvailable() {
        // onAvailable and onLost end up here, and a listener removed during the loop may or may
        // not still be called, since the map's iterator is weakly consistent.
        for (NetworkListener networkListener : listeners.values()) {
            networkListener.onNetworkAvailable();
        }
    }

    private void notifyLost() {
        for (NetworkListener networkListener : listeners.values()) {
            networkListener.onNetworkLost();
        }
    }

    private void notifyListener(String tag, boolean available) {
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        NetworkListener listener = listeners.get(tag);
        if (listener == null) {
            return;
        }
        if (available) {
            listener.onNetworkAvailable();
        } else {
            listener.onNetworkLost();
        }
    }

    /**
     * NetworkListener.
     */
    public interface NetworkListener {
        /**
         * 网络已经断开连接.
         */
        void onNetworkLost();

        /**
         * 网络已经连接上.
         */
        void onNetworkAvailable();
    }
}
