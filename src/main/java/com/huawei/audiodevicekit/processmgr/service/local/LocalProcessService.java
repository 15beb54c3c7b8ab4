/*
 * Service that reacts to device events in start intents by binding to or releasing
 * RemoteProcessService. A connect or battery event starts a bind only when ProcessMgrService
 * reports the process as running and no bind is pending or active. RemoteServiceConnection then
 * stores the RemoteProcessCallback proxy. A battery event forwards its whole extras bundle through
 * that proxy. A disconnect event asks the remote side to stop, unbinds and reschedules the job on
 * Lollipop and later.
 */
package com.huawei.audiodevicekit.processmgr.service.local;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.core.processmgr.ProcessMgrService;
import com.huawei.audiodevicekit.processmgr.RemoteProcessCallback;
import com.huawei.audiodevicekit.processmgr.service.ProcessSchdulerService;
import com.huawei.audiodevicekit.processmgr.service.remote.RemoteProcessService;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import router.core.service.api.ServiceLocator;

public class LocalProcessService extends Service {
    private static final String TAG = "AudioNearby";

    /**
     * Read with DEVICE_EVENT_NONE as default, so a start intent without this key falls to the
     * default branch of dispatchEvent and does nothing.
     */
    private static final String KEY_DEVICE_EVENT_ID = "DEVICE_EVENT_ID";

    private static final int DEVICE_EVENT_NONE = 0;

    private static final int DEVICE_EVENT_CONNECT = 5;

    private static final int DEVICE_EVENT_DISCONNECT = 6;

    private static final int DEVICE_EVENT_BATTERY = 98;

    /**
     * connectionState goes from UNBIND to BINDING on bindService, to BIND in onServiceConnected,
     * and back to UNBIND in onServiceDisconnected or when this side unbinds.
     */
    private static final int STATE_BIND = 1001;

    private static final int STATE_UNBIND = 1002;

    private static final int STATE_BINDING = 1003;

    /**
     * Created once in onCreate and returned from every onBind call.
     */
    private LocalProcessBinder binder;
    private RemoteServiceConnection remoteConnection;
    /**
     * Non-null only between onServiceConnected and the next unbind or disconnect; sendBatteryEvent
     * and stopRemoteProcess do nothing while it is null.
     */
    private RemoteProcessCallback remoteProxy;

    private int connectionState = STATE_UNBIND;

    /**
     * Returns early when a proxy exists or the state is BINDING or BIND, so repeated connect or
     * battery events issue at most one bind at a time.
     */
    private void bindRemoteService() {
        if (remoteProxy != null || connectionState != STATE_UNBIND) return;

        ProcessMgrService service = ServiceLocator.getService(ProcessMgrService.class);
        if (!service.isProcessRunning()) {
            return;
        }

        // The state is set to BINDING before bindService so that an event arriving before
        // onServiceConnected does not issue a second bind.
        connectionState = STATE_BINDING;
        remoteConnection = new RemoteServiceConnection();
        Intent intent = new Intent(this, RemoteProcessService.class);
        bindService(intent, remoteConnection, BIND_AUTO_CREATE);
    }

    /**
     * Needs a registered remoteConnection, because unbindService throws IllegalArgumentException
     * for a connection that was never bound; both callers check the state or the connection before
     * calling.
     */
    private void unbindRemoteService() {
        unbindService(remoteConnection);
        connectionState = STATE_UNBIND;
        remoteConnection = null;
        remoteProxy = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.v(TAG, "LocalProcessService onStartCommand");

        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                int eventId = extras.getInt(KEY_DEVICE_EVENT_ID, DEVICE_EVENT_NONE);
                dispatchEvent(eventId, extras);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.v(TAG, "LocalProcessService onCreate");
        binder = new LocalProcessBinder();
    }

    @Override
    public void onDestroy() {
        // Skips the unbind when nothing was bound or the connection was already cleared by
        // onServiceDisconnected.
        if (connectionState != STATE_UNBIND && remoteConnection != null) {
            unbindRemoteService();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.v(TAG, "LocalProcessService bind myBInd");
        return binder;
    }

    private void dispatchEvent(int eventId, Bundle bundle) {
        switch (eventId) {
            case DEVICE_EVENT_CONNECT:
                bindRemoteService();
                break;
            // bindService completes asynchronously, so on the first battery event the proxy is
            // usually still null and sendBatteryEvent returns without sending that bundle.
            case DEVICE_EVENT_BATTERY:
                bindRemoteService();
                sendBatteryEvent(bundle);
                break;
            case DEVICE_EVENT_DISCONNECT:
                stopRemoteProcess();
                break;
            default:
                break;
        }
    }

    private void sendBatteryEvent(Bundle bundle) {
        RemoteProcessCallback proxy = remoteProxy;
        // With no proxy the bundle is dropped, not queued.
        if (proxy == null) return;
        try {
            proxy.onBundleEvent(bundle);
        } catch (RemoteException e) {
            LogUtils.e(TAG, "LocalProcessService remote is error： EVENT_DEVICE_BATTERY "
                    + e.getMessage());
        }
    }

    /**
     * Does nothing without a proxy. If onRemoteEvent throws RemoteException, the unbind and the
     * job reschedule are both skipped. The unbind runs only in state BIND; a BINDING connection
     * stays registered.
     */
    private void stopRemoteProcess() {
        if (remoteProxy != null) {
            try {
                remoteProxy.onRemoteEvent();
                if (connectionState == STATE_BIND) {
                    unbindRemoteService();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ProcessSchdulerService.rescheduleJob(ContextUtils.getAppContext());
                }
            } catch (RemoteException e) {
                LogUtils.e(TAG, "LocalProcessService remote is error： STOP_REMOTE_PROCESS " +
                        e.getMessage());
            }
        }
    }

    /**
     * Sets the state and proxy on connect; on disconnect it clears them without calling
     * unbindService.
     */
    class RemoteServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.v(TAG, "LocalProcessService bind RemoteService Success");
            connectionState = STATE_BIND;
            remoteProxy = RemoteProcessCallback.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.v(TAG, "LocalProcessService unbind RemoteService");
            connectionState = STATE_UNBIND;
            remoteConnection = null;
            remoteProxy = null;
        }
    }
}
