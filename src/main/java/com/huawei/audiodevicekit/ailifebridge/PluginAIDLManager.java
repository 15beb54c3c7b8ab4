/*
 * Singleton that sends JSON function requests to a host service over a bound remote connection.
 * getDeviceInfo builds a request. bindAndCall binds through RemoteControlManager when no
 * connection exists yet. callHost sends the serialized JSON and forwards the host's reply to the
 * caller's ResultCallback. All connection state lives in RemoteControlManager's singleton, so it
 * is shared with every other user of that manager.
 */
package com.huawei.audiodevicekit.ailifebridge;

import android.content.Context;

import com.huawei.audiodevicekit.ailifebridge.callback.ResultCallback;
import com.huawei.audiodevicekit.ailifebridge.remote.RemoteCallback;
import com.huawei.audiodevicekit.ailifebridge.remote.RemoteControlManager;
import com.huawei.audiodevicekit.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginAIDLManager {
    private static volatile PluginAIDLManager instance;
    private static final Object lock = new Object();

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check inside the lock keeps two racing threads from each creating an instance, so
     * logVersion runs once.
     */
    public static PluginAIDLManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PluginAIDLManager();
                    PluginAIDLManager.logVersion();
                }
            }
        }
        return instance;
    }

    public static void logVersion() {
        LogUtils.d("PluginAIDLManager", "pluginAIDLManager version = 1.0");
    }

    /**
     * Uses the existing connection when present; otherwise it binds first and issues the call from
     * the bind success callback. Only bind code 2000 leads to callHost, so other success codes
     * reach neither method of callback, while a bind failure is passed straight through.
     */
    private void bindAndCall(final JSONObject object, Context context, final ResultCallback callback) {
        if (RemoteControlManager.getInstance().isConnected()) {
            callHost(object, callback);
        } else {
            LogUtils.d("PluginAIDLManager", "bindRemoteService");
            RemoteControlManager.getInstance().bindRemoteService(context, new RemoteCallback() {
                @Override
                public void onSuccess(int code, String msg, String data) {
                    LogUtils.d("PluginAIDLManager", "bindRemoteService onSuccess code = " + code);
                    if (code == 2000) {
                        callHost(object, callback);
                    }
                }

                @Override
                public void onFailure(int errCode, String msg, String data) {
                    LogUtils.d("PluginAIDLManager", "bindRemoteService onFailure errcode = " + errCode);
                    callback.onFailure(errCode, msg, data);
                }
            });
        }
    }

    private void callHost(final JSONObject object, final ResultCallback callback) {
        RemoteControlManager.getInstance().callRemote(object.toString(), new RemoteCallback() {
            @Override
            public void onSuccess(int errCode, String msg, String data) {
                LogUtils.d("PluginAIDLManager", "pluginCallHost() onSuccess");
                callback.onSuccess(errCode, msg, data);
            }

            @Override
            public void onFailure(int errCode, String msg, String data) {
                LogUtils.d("PluginAIDLManager", "pluginCallHost() onFailure");
                callback.onFailure(errCode, msg, data);
            }
        });
    }

    public void getDeviceInfo(Context context, ResultCallback callback) {
        LogUtils.d("PluginAIDLManager", "getDeviceId()");
        // A null context or callback ends the request with a log line only, and the caller
        // receives no callback at all.
        if ((context == null) || (callback == null)) {
            LogUtils.d("PluginAIDLManager", "getHwIdInfo() context or callback isEmpty");
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("functionName", "getHwIdInfo");
            object.put("accessId", "12345");
            bindAndCall(object, context,  callback);
        } catch (JSONException e) {
            LogUtils.e("PluginAIDLManager", "getHiLinkDeviceInfo JSONException");
        }
    }
}
