/*
 * Owns one binding to a host service and the IHostRemoteControl interface it yields, shared by all
 * callers through a double-checked singleton. bindRemoteService starts the bind, and the
 * ServiceConnection fills or clears remoteService and reports to the last stored callback.
 * callRemote wraps each request in an IHostCallback stub so the host's reply reaches the caller's
 * RemoteCallback. Codes used: 2000 connected, 4000 disconnected, 4001 already bound, 4002 remote
 * exception, 4004 null context.
 */
package com.huawei.audiodevicekit.ailifebridge.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import ailife.plugin.host.remote.aidl.IHostCallback;
import ailife.plugin.host.remote.aidl.IHostRemoteControl;

import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 跨进程通讯管理类
 *
 */
public class RemoteControlManager {
    private static volatile RemoteControlManager instance;
    private static final Object lock = new Object();
    private IHostRemoteControl remoteService;  // 跨进程通讯的调用接口
    /**
     * Listener for connection events; each bindRemoteService call that reaches bindService
     * replaces it, and it stays set after connecting so later disconnects still reach it.
     */
    private RemoteCallback callback;

    public static RemoteControlManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RemoteControlManager();
                }
            }
        }
        return instance;
    }

    public void bindRemoteService(Context context, RemoteCallback callback) {
        if (context == null) {
            if (callback != null) {
                callback.onFailure(4004, "context is null", null);
            }
            return;
        }
        // Only a non-null service counts as connected; a bind that is started but not yet
        // connected passes this check, so a second call binds again and replaces the stored
        // callback.
        if (remoteService != null) {
            if (callback != null) {
                callback.onFailure(4001, "service has connected", null);
            }
            return;
        }
        final int flag = Context.BIND_AUTO_CREATE;
        Intent intent = new Intent();
        // setClassName(Context, String) takes the package name from the given context, so the
        // service is looked up inside the caller's own app package.
        intent.setClassName(context, "com.huawei.smarthome.plugin.communicate.HostRemoteControlService");
        this.callback = callback;
        context.bindService(intent, connection, flag);
    }

    public void callRemote(String rquest, RemoteCallback callback) {
        // Reading the field once keeps a disconnect that nulls remoteService from landing between
        // the null check and the call.
        IHostRemoteControl service = remoteService;
        if (service == null) {
            if (callback != null) {
                callback.onFailure(4000, "service Disconnected", null);
            }
            return;
        }
        try {
            service.pluginCallHost(rquest, new IHostCallback.Stub() {
                @Override
                public void onSuccess(int code, String msg, String data) {
                    if (callback != null) {
                        callback.onSuccess(code, msg, data);
                    }
                }

                @Override
                public void onFailure(int code, String msg, String data) {
                    if (callback != null) {
                        callback.onFailure(code, msg, data);
                    }
                }
            });
        } catch (RemoteException e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.e("RemoteControlManager", e.getMessage());
            }
            if (callback != null) {
                callback.onFailure(4002, "service api exception", null);
            }
        }
    }

    public boolean isConnected() {
        return remoteService != null;
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.d("RemoteControlManager", "onServiceConnected-----------");
            remoteService = IHostRemoteControl.Stub.asInterface(service);

            if (callback != null) {
                // 服务连接完成后需要回调给调用处
                callback.onSuccess(2000, "service connected", null);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.d("RemoteControlManager", "onServiceDisconnected-----------");
            remoteService = null;

            if (callback != null) {
                callback.onFailure(4000, "service Disconnected", null);
            }
        }
    };
}
