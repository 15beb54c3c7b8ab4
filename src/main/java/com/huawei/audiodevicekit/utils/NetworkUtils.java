/*
 * Answers connectivity questions by getting the ConnectivityManager from a given context, or from
 * the app context for the overloads without one, and reading its active NetworkInfo. A null
 * context, a missing manager or a network that is not connected gives false, -1 or OTHER. Each
 * status listener is wrapped in its own NetworkCallback, registered for the default network.
 * STATUS_CALLBACKS keeps that pairing so unregistering can hand the same callback object back to
 * ConnectivityManager.
 */
package com.huawei.audiodevicekit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Network state of the phone, read from ConnectivityManager.
 */
public final class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    private static final int NO_NETWORK = -1;

    /**
     * Pairs each registered listener with the callback made for it, because the manager can only
     * unregister the exact callback object it was given, not a new one.
     */
    private static final Map<NetworkStatusListener, ConnectivityManager.NetworkCallback> STATUS_CALLBACKS =
        new ConcurrentHashMap<>();

    private NetworkUtils() {
    }

    /**
     * Kind of the active network.
     */
    public enum NetworkType {
        WIFI, MOBILE, ETHERNET, OTHER
    }

    /**
     * Told when the phone gets or loses a network.
     */
    public interface NetworkStatusListener {
        void onConnected(NetworkType networkType);

        void onDisconnected();
    }

    /**
     * Receives the result of a check.
     *
     * @param <T> result type
     */
    public interface Callback<T> {
        void accept(T result);
    }

    private static ConnectivityManager getManager(Context context) {
        if (context == null) {
            return null;
        }
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Null when there is no context or no manager; otherwise whatever active network the manager
     * reports, which may itself be null.
     */
    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager manager = getManager(context);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * True only when an active network exists and reports connected, so a network that is still
     * connecting gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isNetworkConnected(ContextUtils.getAppContext());
    }

    /**
     * Runs the same test as isNetworkConnected; no separate reachability check is made.
     */
    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * The ConnectivityManager TYPE_* of the connected network, -1 with none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // -1 covers both "no active network" and "active but not connected", so callers cannot
        // tell these two apart.
        if (info == null || !info.isConnected()) {
            return NO_NETWORK;
        }
        return info.getType();
    }

    /**
     * Compares with TYPE_MOBILE only, so no network (-1) and every other type give false.
     */
    public static boolean isMobileNetwork(Context context) {
        return getNetworkType(context) == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Maps the TYPE_* value from getNetworkType to the enum: TYPE_WIFI gives WIFI, while -1 (no
     * connected network) and any type not listed fall through to OTHER.
     */
    private static NetworkType getNetworkTypeEnum(Context context) {
        switch (getNetworkType(context)) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            default:
                return NetworkType.OTHER;
        }
    }

    /**
     * Calls the callback at once, on the caller's thread, with the connected state of the app
     * context; nothing is deferred. A null callback skips the check entirely.
     */
    public static void checkNetworkAvailable(Callback<Boolean> callback) {
        if (callback != null) {
            callback.accept(isNetworkConnected());
        }
    }

    public static void checkNetworkConnected(Callback<Boolean> callback) {
        checkNetworkAvailable(callback);
    }

    /**
     * Follows whichever network the platform treats as default. A RuntimeException from the
     * manager is only logged, so the caller gets no sign of failure.
     */
    public static void registerNetworkCallback(Context context, ConnectivityManager.NetworkCallback callback) {
        ConnectivityManager manager = getManager(context);
        if (manager == null || callback == null) {
            return;
        }
        try {
            manager.registerDefaultNetworkCallback(callback);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "registerNetworkCallback failed");
        }
    }

    /**
     * The manager throws when asked to unregister a callback it does not hold; that is logged here
     * instead of propagating.
     */
    public static void unregisterNetworkCallback(Context context, ConnectivityManager.NetworkCallback callback) {
        ConnectivityManager manager = getManager(context);
        if (manager == null || callback == null) {
            return;
        }
        try {
            manager.unregisterNetworkCallback(callback);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "unregisterNetworkCallback failed");
        }
    }

    public static void registerNetworkStatusChangedListener(NetworkStatusListener listener) {
        // A null listener, or one already registered, is ignored, so registering twice does not
        // produce two callbacks and two notifications per change.
        if (listener == null || STATUS_CALLBACKS.containsKey(listener)) {
            return;
        }
        // The app context is captured once here, and the callback uses it for every later type
        // lookup.
        Context context = ContextUtils.getAppContext();
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // The type is read from the active network at the moment of the call, not from the
                // network argument. If no connected active network is visible yet, the type comes
                // out as OTHER.
                listener.onConnected(getNetworkTypeEnum(context));
            }

            @Override
            public void onLost(Network network) {
                listener.onDisconnected();
            }
        };
        STATUS_CALLBACKS.put(listener, callback);
        registerNetworkCallback(context, callback);
    }

    public static void unregisterNetworkStatusChangedListener(NetworkStatusListener listener) {
        if (listener == null) {
            return;
        }
        // remove both finds and drops the pairing, so a second unregister for the same listener
        // finds nothing and does nothing.
        ConnectivityManager.NetworkCallback callback = STATUS_CALLBACKS.remove(listener);
        if (callback != null) {
            unregisterNetworkCallback(ContextUtils.getAppContext(), callback);
        }
    }
}
