/*
 * Keeps one process-wide connection to the accessory manager's bound service and relays its
 * callbacks and connection changes to registered listeners. init records the context and bind
 * action, registers a broadcast receiver and posts an init message. Binds, remote callbacks and
 * state reports then pass through a main-looper Handler keyed by message codes 1 to 4, so
 * listeners are called only on the main thread. After onServiceConnected, a timed handshake
 * decides success, and failures trigger rebinding up to five times before the connection is
 * released. bindState, retryCount and handlingInit are shared by the binder, broadcast and handler
 * paths, and destroy or reset clear them.
 */
package com.huawei.audiodevicekit.aamsdk.client;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.audiodevicekit.aamsdk.listener.AamServiceListener;
import aam.service.aidl.IAamCallback;
import aam.service.aidl.IAamService;

import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AamSdkClient
 *
 */
public class AamSdkClient implements ServiceConnection {
    private static final String TAG = "HiAudioDeviceClient_V4.01_20230303";

    /**
     * Limit for handshake failures after a connection; once retryCount reaches it, the next
     * failure releases the connection instead of rebinding.
     */
    private static final int INIT_RETRY_TIME = 5;

    /**
     * Bound to the main looper: code 1 dispatches remote callbacks, 2 connect-state changes, 3
     * init requests and 4 deferred or direct binds.
     */
    private final Handler handler;

    /**
     * Static and switched by init on watch devices, so the change also applies to every later
     * lookup by the static helpers.
     */
    private static String aamPackageName = "com.huawei.audioaccessorymanager";

    /**
     * Set by the first init; a later init with a different action is rejected, and while it is
     * empty rebindService posts nothing.
     */
    private String action = "";

    private String ownPackage = "";

    private volatile AtomicInteger retryCount = new AtomicInteger(0); // AAM有回调才算，没有回调不计入重试次数

    /**
     * Becomes true once the first init message binds; later init messages are deferred as code 4
     * instead.
     */
    private volatile AtomicBoolean handlingInit = new AtomicBoolean(false);

    /**
     * -1 means nothing reported yet, 1 that the last reported handshake succeeded, 0 that the last
     * report was a failure.
     */
    private volatile AtomicInteger bindState = new AtomicInteger(-1);

    private boolean logEnabled = true;

    private IAamService aamService;

    private ClientCallbackStub callbackStub;

    private Context context;

    private CopyOnWriteArrayList<AamServiceListener> listeners;

    private ConnectReceiver connectReceiver;

    class ConnectReceiver extends BroadcastReceiver {
        /**
         * Registered with the bind permission and the main handler, so onReceive runs on the main
         * thread and only senders holding that permission reach it.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            log("onReceive aam_has_devices with retryCount:" + retryCount + ", bindReportFlag:" + bindState.get());
            // Rebinds only while no handshake retry cycle is running, so the broadcast does not
            // stack on the retries started in onServiceConnected.
            if (retryCount.get() == 0) {
                if (!isServiceReady()) {
                    log("onReceive aam_has_devices do retryInit");
                    rebindService();
                }
            }
        }
    }

    private boolean hasAccessPermission(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        // Checks that the calling app's own package holds the bind permission; without it, init
        // returns before touching any state.
        boolean hasPermission = packageManager != null && packageManager.checkPermission(
            "com.huawei.audioaccessorymanager.permission.ACCESS_BIND_AAM_SERVICE",
            context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            log("Client lacks permission");
        }
        return hasPermission;
    }

    private boolean performHandshake() {
        // Without a bound service there is nothing to ask, and bindState is left untouched.
        if (aamService == null) {
            return false;
        }
        // 客户端与AAM握手
        log("handshake start");
        boolean result = doHandshake();
        log("handshake result:" + result);
        // Every handshake result goes through reportBindState, which decides whether listeners
        // hear of it.
        reportBindState(result);
        return result;
    }

    /**
     * Does nothing when a receiver is already registered, so repeated init calls register it once.
     */
    private synchronized void registerConnectReceiver() {
        if (connectReceiver == null) {
            log("registerConnectReceiver");
            connectReceiver = new ConnectReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.huawei.audioaccessorymanager.audiobroadcast.AAM_HAS_DEVICES");
            context.registerReceiver(connectReceiver, intentFilter,
                "com.huawei.audioaccessorymanager.permission.ACCESS_BIND_AAM_SERVICE", handler);
        }
    }

    private void rebindService() {
        // Tears down the current binding first, so the next bind ends in a fresh
        // onServiceConnected.
        if (aamService != null) {
            try {
                aamService.unregisterCallback(callbackStub);
            } catch (RemoteException e) {
                log("sdk reBindService occurs RemoteException");
            }
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException e) {
                log("sdk reBindService occurs IllegalArgumentException");
            }
            aamService = null;
        }
        // Posted as an init (code 3) with arg1 1 marking a retry; since handlingInit is usually
        // already set, handleInitMessage turns it into a code 4 bind 350 ms later.
        if (!TextUtils.isEmpty(action)) {
            Message message = new Message();
            message.what = 3;
            message.obj = action;
            message.arg1 = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Listeners receive only isConnected; dispatchConnectState does not read the reason string
     * carried in the bundle.
     */
    private void reportConnectState(String reason, boolean connected) {
        log("sdk report service connect: " + connected);
        Message message = Message.obtain();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("reason", reason);
        bundle.putBoolean("isConnected", connected);
        message.obj = bundle;

        handler.sendMessage(message);
    }

    private void reportBindState(boolean state) {
        // While unreported, (bindState == 1) is false, so the test reduces to state or retryCount
        // >= 3: a success is reported at once, a failure only after three retries. Example: a
        // failed handshake with retryCount 0 keeps -1 and sends nothing; with retryCount 3 it sets
        // 0 and reports false.
        if (bindState.get() == -1) {
            if (retryCount.get() >= 3
                || (bindState.get() == 1) != state) {
                bindState.set(state ? 1 : 0);
                reportConnectState("bindReport", state);
            }
        }
        else if ((bindState.get() == 1) != state) {
            // Reached once a state has been reported: only a change between 1 and 0 is sent, so
            // repeated equal results stay silent.
            bindState.set(state ? 1 : 0);
            reportConnectState("bindReport", state);
        }
    }

    @SuppressLint("LongLogTag")
    private void log(String message) {
        if (logEnabled) {
            Log.println(Log.INFO, TAG, "[AamSdkOf_" + ownPackage + "] " + message);
        }
    }

    private synchronized void unregisterConnectReceiver() {
        if (connectReceiver != null) {
            log("unregisterConnectReceiver");
            context.unregisterReceiver(connectReceiver);
            connectReceiver = null;
        }
    }

    /**
     * Code 4 binds directly, without checking or setting handlingInit.
     */
    private void handleAsyncMessage(Message msg) {
        if (msg.obj instanceof String) {
            bindAamService((String) msg.obj, msg.arg1);
        }
    }

    private void handleInitMessage(Message msg) {
        if (msg.obj instanceof String) {
            // The first init binds at once; while handlingInit is set, a new request replaces any
            // pending code 4 message and runs after 350 ms, so a burst of rebind requests leads to
            // a single bind.
            if (!handlingInit.get()) {
                handlingInit.set(true);
                bindAamService((String) msg.obj, msg.arg1);
            }
            else {
                handler.removeMessages(4);
                Message message = new Message();
                message.what = 4;
                message.obj = msg.obj;
                message.arg1 = msg.arg1;
                handler.sendMessageDelayed(message, 350L);
            }
        }
    }

    /**
     * Callbacks whose args bundle is missing are dropped, and null list entries are skipped.
     */
    private void dispatchCallback(Message msg) {
        if (msg.obj instanceof Bundle) {
            byte method = ((Bundle) msg.obj).getByte("method");
            Bundle args = ((Bundle) msg.obj).getBundle("args");
            if (args == null) {
                return;
            }
            // Iterating the CopyOnWriteArrayList snapshot lets listeners register or unregister
            // during dispatch without a ConcurrentModificationException.
            ListIterator iterator = listeners.listIterator();

            while (iterator.hasNext()) {
                AamServiceListener listener = (AamServiceListener) iterator.next();
                if (listener == null) {
                    continue;
                }
                listener.aamServiceCallback(method, args);
            }
        }
    }

    private void dispatchConnectState(Message msg) {
        if (msg.obj instanceof Bundle) {
            boolean isConnected = ((Bundle) msg.obj).getBoolean("isConnected");
            ListIterator iterator = listeners.listIterator();

            while (iterator.hasNext()) {
                AamServiceListener listener = (AamServiceListener) iterator.next();
                listener.onConnectStateChange(isConnected);
            }
        }
    }

    private void releaseConnection() {
        // Acts only while a service is bound; otherwise retryCount and bindState are left as they
        // are.
        if (aamService != null) {
            try {
                aamService.unregisterCallback(callbackStub);
                log("sdk inner destroy unregisterCallback");
            } catch (RemoteException e) {
                log("sdk inner destroy unregisterCallback occurs RemoteException");
            }

            try {
                context.unbindService(this);
                log("sdk inner destroy unbindService");
            } catch (IllegalArgumentException e) {
                log("sdk inner destroy unbindService occurs IllegalArgumentException");
            }
            // retryCount is zeroed before reporting, so from the unreported state a release sends
            // nothing, while from a connected state (1) it reports false.
            retryCount.set(0);
            aamService = null;
            reportBindState(false);
        }
    }

    private void bindAamService(String action, int bind) {
        // Skips binding when bindState is already 1 or a handshake with an existing service
        // succeeds; arg1 changes only the log line.
        if (!isServiceReady()) {

            if (bind == 1) {
                log("----------------------- sdk reInit" + " retryTimes:" + retryCount);
            } else {
                log("----------------------- sdk client init");
            }

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(aamPackageName, "com.huawei.audioaccessoryservice.AAMService"));
            intent.setAction(action);
            intent.setPackage(context.getPackageName());
            try {
                // The outcome arrives later through onServiceConnected or the binding failure
                // callbacks; a SecurityException is only logged and leaves the client unbound.
                context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                log("SecurityException!!");
            }

        }
    }

    private AamSdkClient() {
        log("sdk constructor");
        callbackStub = new ClientCallbackStub();
        listeners = new CopyOnWriteArrayList<>();
        // Uses the main looper explicitly, so the singleton can be created from any thread and
        // still dispatch on the main thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        dispatchCallback(msg);
                        break;
                    case 2:
                        dispatchConnectState(msg);
                        break;
                    case 3:
                        handleInitMessage(msg);
                        break;
                    case 4:
                        handleAsyncMessage(msg);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * The instance is created when getInstance first loads this holder class, and class
     * initialization ensures only one is built.
     */
    private static class SingletonHolder {
        static AamSdkClient INSTANCE = new AamSdkClient();
    }

    /**
     * 获取 MetaData字符串。
     *
     * @param context Context
     * @param key     key
     * @return String MetaData字符串
     */
    @SuppressLint("LongLogTag")
    public static String getMetaDataString(Context context, String key) {
        if (context == null) {
            return "";
        }
        String value = "";
        // Reads meta-data of the accessory manager package, not of the calling app; returns ""
        // when that package is missing, and null when the key is absent.
        try {
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(aamPackageName, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                value = info.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAAMMetaDataString throws NameNotFoundException");
        }
        return value;
    }

    /**
     * 获取AamSdkClient实例，用来支持与AAM通信。
     *
     * @return AamSdkClient
     */
    public static AamSdkClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private boolean doHandshake() {
        long requestTime = System.currentTimeMillis();
        log("handshake request  at : " + requestTime);
        boolean isSuccess = true;
        long responseTime = 0;
        try {
            Bundle requestBundle = new Bundle();
            requestBundle.putString("handshake", "handshake");
            // Method 0 carries the handshake; callers make sure aamService is non-null before this
            // runs.
            Bundle responseBundle = aamService.send((byte) 0, requestBundle);
            if (responseBundle == null) {
                log("handshake data null fail");
                return false;
            }
            // When capability -1 is not advertised, the older protocol applies: success means the
            // reply's method byte is 0, with no timing check.
            if (!AamSdkClient.supportsCapability(context, -1)) {
                boolean ret = responseBundle.getByte("method") == 0;
                log("default method handshake:" + ret);
                return ret;
            } else {
                responseTime = responseBundle.getLong("handshake");
            }
        } catch (RemoteException e) {
            log("handshake RemoteException");
        }
        log("handshake response at : " + responseTime);
        // Success needs the service's time stamp within 500 ms of the request. Example: request
        // 10000 and stamp 10300 give 300, so true; stamp 10600 gives 600, so false. After a
        // RemoteException, or with no stamp, responseTime stays 0, so the gap is the whole current
        // time and the result is false.
        return Math.abs(responseTime - requestTime) >= 500 ? false : isSuccess;
    }

    /**
     * 判断AAM是否已安装。
     *
     * @param context Context
     * @return boolean true表示AAM已安装，false表示AAM未安装
     */
    @SuppressLint("LongLogTag")
    public static boolean isAamInstalled(Context context) {
        if (context == null) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(aamPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "isAAMInstalled throws NameNotFoundException");
        }
        return packageInfo != null;
    }

    /**
     * 判断AAM是否支持AamSdk。
     *
     * @param context Context
     * @return boolean true表示支持，false表示不支持
     */
    public static boolean supportsAamSdk(Context context) {
        return supportsCapability(context, -1);
    }

    /**
     * 判断AAM是否支持 能力项。
     *
     * @param context    Context
     * @param capability 能力项
     * @return boolean true表示支持，false表示不支持
     */
    public static boolean supportsCapability(Context context, int capability) {
        if (context == null) {
            return false;
        }
        String capabilities = getMetaDataString(context, "aam_sdk_support_capability");
        if (TextUtils.isEmpty(capabilities)) {
            return false;
        }
        // Capabilities are a comma-separated list matched by exact text. Example: "-1,3" gives
        // true for 3 and -1 but false for 30, and an entry written " 3" never matches.
        String[] split = capabilities.split(",");
        for (String item : split) {
            if (item.equals(String.valueOf(capability))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断AAM服务是否正常连接。
     *
     * @return boolean true表示AAM服务是否正常连接，false表示AAM服务连接异常
     */
    public boolean isServiceReady() {
        // A confirmed connection answers at once; otherwise a handshake runs, which needs a bound
        // service and can itself change bindState.
        return bindState.get() == 1 ? true : performHandshake();
    }

    /**
     * 初始化AamSdkClient，与AAM建立连接。
     *
     * @param context Context
     * @param action  String 绑定AAM服务时使用的Action
     */
    public void init(Context context, String action) {
        if (!hasAccessPermission(context)) {
            return;
        }
        // Only one action per process: once set, init with another action is logged and ignored,
        // while the same action may init again.
        if (!TextUtils.isEmpty(this.action) && !this.action.equals(action)) {
            log("unsupported action:" + action);
            return;
        }

        this.context = context;
        this.action = action;
        ownPackage = context.getPackageName();

        registerConnectReceiver(); //注册接收AAM_HAS_DEVICES广播

        Object service = context.getSystemService(Context.UI_MODE_SERVICE);
        // On a watch the service lives in another package, so the static name is switched before
        // any bind is posted.
        if (service instanceof UiModeManager) {
            if (((UiModeManager) service).getCurrentModeType() == Configuration.UI_MODE_TYPE_WATCH) {
                aamPackageName = "com.huawei.watch.audioaccessorymanager";
            }
        }

        Message message = new Message();
        message.what = 3;
        message.obj = action;
        message.arg1 = 0;
        // arg1 0 marks the first init; the bind itself runs later on the main thread.
        handler.sendMessage(message);
    }

    /**
     * 释放AAM客户端对AAM的连接，并销毁。
     * 1、此方法会释放init调用所建立的连接；
     * 2、调用此方法之后，如果想再次建立连接，需要再次调用AamSdkClient的init方法。
     */
    public void destroy() {
        unregisterConnectReceiver(); //反注册AAM_HAS_DEVICES广播

        releaseConnection();
        log("sdk client destroy");
        handlingInit.set(false);
        bindState.set(-1);
        listeners.clear();
        // Dropping queued messages also stops pending init or code 4 binds from reconnecting after
        // teardown.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 释放AAM客户端对AAM的连接。
     * 1、此方法会释放init调用所建立的连接；
     * 2、调用此方法之后，如果再次建立连接，不需要再次调用AamSdkClient的init方法。
     */
    public void reset() {
        // Unlike destroy, the receiver, listeners, context and action stay, so a later
        // AAM_HAS_DEVICES broadcast can rebind without another init.
        releaseConnection();
        handlingInit.set(false);
        bindState.set(-1);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Duplicates are ignored; the copy-on-write list tolerates changes from any thread.
     */
    public void registerListener(AamServiceListener listener) {
        if (!listeners.contains(listener)) {
            log("sdk registerListener from client: " + listener);
            listeners.add(listener);
        }
    }

    public void unregisterListener(AamServiceListener listener) {
        if (listeners.contains(listener)) {
            log("sdk unregisterListener from client: " + listener);
            listeners.remove(listener);
        }
    }

    public void asyncCall(byte method, Bundle args) {
        log("sdk do asyncCall method: " + method);
        // The request is sent without waiting for a result; with no bound service it is dropped
        // after logging, and a remote failure tears the connection down.
        if (aamService != null) {
            try {
                aamService.sendAsync(method, args);
            } catch (RemoteException e) {
                log("sdk do asyncCall occurs RemoteException");
                releaseConnection();
            }

        } else {
            log("sdk do asyncCall while aamService is null");
        }
    }

    public Bundle call(byte method, Bundle args) {
        log("sdk do call method: " + method);
        if (aamService != null) {
            try {
                return aamService.send(method, args);
            } catch (RemoteException e) {
                log("sdk do call occurs RemoteException");
                releaseConnection();
            }

        } else {
            log("sdk do call while aamService is null");
        }
        // Fallback reply with code -1 when no service is bound or the remote call failed, so
        // callers get a bundle in these cases as well.
        Bundle bundle = new Bundle();
        bundle.putInt("code", -1);
        bundle.putString("msg", "not onBind or remoteException");
        return bundle;
    }

    /**
     * Covers a binding that exists while aamService was never set, which releaseConnection alone
     * would skip; if nothing is bound, the IllegalArgumentException is caught.
     */
    private void unbindWithoutService() {
        if (aamService == null) {
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException e) {
                log("sdk unbindService occurs IllegalArgumentException");
            }
        }
    }

    @Override
    public void onBindingDied(ComponentName name) {
        log("sdk onBindingDied");
        unbindWithoutService();
        releaseConnection();
    }

    @Override
    public void onNullBinding(ComponentName name) {
        log("sdk onNullBinding");
        unbindWithoutService();
        releaseConnection();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service != null) {
            log("sdk onServiceConnected called");
            // The callback is registered before the handshake so remote events can reach listeners
            // once the link is up; a failed registration is logged and the handshake still runs.
            aamService = IAamService.IAamServiceStub.asInterface(service);
            if (aamService != null) {
                try {
                    log("sdk onServiceConnected register remote");
                    aamService.registerCallback(callbackStub);
                } catch (RemoteException | UnsupportedOperationException e) {
                    log("sdk onServiceConnected register remote occurs RemoteException");
                }
            }
            // A failed handshake rebinds and counts the attempt; with INIT_RETRY_TIME 5, five
            // rebinds are tried and the sixth failure releases the connection, which also zeroes
            // retryCount.
            if (performHandshake()) {
                retryCount.set(0);
            } else {
                if (retryCount.get() < INIT_RETRY_TIME) {
                    retryCount.getAndAdd(1);
                    rebindService();
                } else {
                    releaseConnection();
                }
            }
        }
        else
            log("sdk onServiceConnected while service null");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        log("sdk disconnected with service");
        releaseConnection();
    }

    /**
     * Called on a binder thread; it only repackages method and args and posts code 1, so listeners
     * run on the main thread.
     */
    private class ClientCallbackStub extends IAamCallback.AamCallbackStub {

        @Override
        public void aamServiceCallback(byte method, Bundle args) {
            log("sdk report remote callback of method: " + method);
            Message message = Message.obtain();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putByte("method", method);
            bundle.putBundle("args", args);
            message.obj = bundle;

            handler.sendMessage(message);
        }
    }
}
