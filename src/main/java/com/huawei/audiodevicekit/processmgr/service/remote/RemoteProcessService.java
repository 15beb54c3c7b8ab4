/*
 * Service that keeps itself in the foreground with a device notification and binds back to
 * LocalProcessService. A connect event, from a start intent or from
 * RemoteProcessBinder.onBundleEvent, starts that back-binding; when it completes, a foreground
 * notification without device info is posted. Battery events rebuild the notification from the
 * bundle unless product, sub-model and connect state match the last bundle shown. onRemoteEvent,
 * onUnbind and onDestroy all drop the back-binding, and onDestroy also cancels the notification.
 * Methods that touch the connection state synchronize on the service instance, because binder
 * callbacks may arrive off the main thread.
 */
package com.huawei.audiodevicekit.processmgr.service.remote;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.huawei.audiodevicekit.processmgr.MainProcessCallback;
import com.huawei.audiodevicekit.processmgr.R;
import com.huawei.audiodevicekit.processmgr.RemoteProcessCallback;
import com.huawei.audiodevicekit.processmgr.service.local.LocalProcessService;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SystemPropertiesUtils;
import com.huawei.common.product.ProductHelper;

public class RemoteProcessService extends Service {
    private static final String TAG = "AudioNearby";

    private static final String KEY_DEVICE_EVENT_ID = "DEVICE_EVENT_ID";

    /**
     * The device layout is used only when this flag is true and the connect state equals
     * BATTERY_STATE_CONNECTED; otherwise the notification shows only the status text.
     */
    private static final String KEY_HAVE_DEVICE_INFO = "is_have_device_info";

    private static final String KEY_PRODUCT_ID = "product_id";

    private static final String KEY_SUB_MODEL_ID = "sub_model_id";

    private static final String KEY_DEVICE_NAME = "DEVICE_NAME";

    private static final String KEY_BATTERY_INFO = "BATTERY_INFO";

    private static final String KEY_BATTERY_CONNECT_STATE_INFO = "BATTERY_CONNECT_STATE_INFO";

    /**
     * Value of KEY_BATTERY_CONNECT_STATE_INFO that selects the device-detail layout in
     * buildNotificationViews.
     */
    private static final int BATTERY_STATE_CONNECTED = 2;

    private static final int DEVICE_EVENT_NONE = 0;

    private static final int DEVICE_EVENT_CONNECT = 5;

    private static final int DEVICE_EVENT_BATTERY = 98;

    private static final int STATE_BIND = 1001;

    private static final int STATE_UNBIND = 1002;

    private static final int STATE_BINDING = 1003;

    /**
     * Tracks the back-binding: bindLocalService sets BINDING, onServiceConnected sets BIND, and
     * unbindLocalService sets UNBIND.
     */
    private int connectionState = STATE_UNBIND;

    private RemoteProcessBinder binder;
    private MainProcessCallback localProxy;
    private LocalServiceConnection localConnection;
    /**
     * Bundle behind the notification currently shown, compared by isSameDeviceInfo; it is null
     * after the connect-triggered notification, which passes null extras.
     */
    private Bundle notificationExtras;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.v(TAG, "RemoteProcessService onStartCommand");
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                int eventId = extras.getInt(KEY_DEVICE_EVENT_ID, DEVICE_EVENT_NONE);
                // Uses the same dispatch as RemoteProcessBinder.onBundleEvent, so intents and
                // binder calls behave alike.
                handleDeviceEvent(eventId, extras);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from Android O; the channel id must match the id used
        // by the builder in showForegroundNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        binder = new RemoteProcessBinder();
        LogUtils.v(TAG, "RemoteProcessService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "RemoteProcessService---->onDestroy，前台service被杀死");
        // Drops the back-binding first, then removes notification 1008 posted by startForeground.
        unbindLocalService();
        cancelNotification();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.v(TAG, "RemoteProcessService unbind LocalService");
        // When a client unbinds from this service, this service also releases its own binding to
        // LocalProcessService.
        unbindLocalService();
        return super.onUnbind(intent);
    }

    class LocalServiceConnection implements ServiceConnection {

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.v(TAG, "RemoteProcessService bind LocalService Success");
            // Holds the same lock as handleDeviceEvent and unbindLocalService, so the state and
            // proxy are never updated halfway while another thread reads them.
            synchronized (RemoteProcessService.this) {
                connectionState = STATE_BIND;
                localProxy = MainProcessCallback.Stub.asInterface(service);
                // Null extras give the status-only layout, and isSameDeviceInfo returns false for
                // them, so this notification is always posted.
                showForegroundNotification(null);
            }
        }

        /**
         * Leaves the state and proxy unchanged, so a later connect event does not rebind until
         * unbindLocalService resets them.
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * Returned from onBind. onBundleEvent reads the event id from the bundle and passes it to
     * handleDeviceEvent, the same path a start intent takes.
     */
    class RemoteProcessBinder extends RemoteProcessCallback.Stub {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onBundleEvent(Bundle bundle) {
            if (bundle != null) {
                int eventId = bundle.getInt(KEY_DEVICE_EVENT_ID, DEVICE_EVENT_NONE);
                handleDeviceEvent(eventId, bundle);
            }
        }

        @Override
        public void onRemoteEvent() {
            LogUtils.v(TAG, "stopProcess");
            // localConnection is null before any bind and after an unbind, so nothing is unbound
            // then.
            unbindLocalService();
        }
    }

    /**
     * Can be called repeatedly: unbindService runs only while localConnection is set, and the
     * fields are always reset to UNBIND with no proxy.
     */
    private synchronized void unbindLocalService() {
        if (localConnection != null) {
            unbindService(localConnection);
        }
        connectionState = STATE_UNBIND;
        localConnection = null;
        localProxy = null;
    }

    /**
     * Has no guard of its own; its only caller, handleDeviceEvent, checks the state and holds the
     * lock first.
     */
    private void bindLocalService() {
        connectionState = STATE_BINDING;
        localConnection = new LocalServiceConnection();
        Intent intent = new Intent(this, LocalProcessService.class);
        bindService(intent, localConnection, BIND_AUTO_CREATE);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private synchronized void handleDeviceEvent(int eventId, Bundle extras) {
        switch (eventId) {
            case DEVICE_EVENT_CONNECT:
                // A bind is issued only when there is no proxy and the state is UNBIND, so a
                // pending (BINDING) or live binding is not duplicated.
                if (localProxy == null && connectionState == STATE_UNBIND) {
                    bindLocalService();
                }
                break;
            case DEVICE_EVENT_BATTERY:
                // The notification is updated even when the back-binding is not established.
                showForegroundNotification(extras);
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void showForegroundNotification(Bundle extras) {
        if (isSameDeviceInfo(extras)) {
            return;
        }

        // Stored before the notification is built so the next call compares against this bundle;
        // storing null makes the next comparison return false.
        this.notificationExtras = extras;
        String id = "Notification";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, id)
                .setSmallIcon(R.mipmap.ic_audio_logo)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setOngoing(true);
        try {
            // Resolved by name at run time; if the class is absent, the error is logged and the
            // notification has no content intent.
            Class<?> clz = Class.forName("com.huawei.audiogenesis.ui.view.SplashActivity");
            builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, clz), 0));
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "SplashActivity not found");
        }
        RemoteViews remoteViews = buildNotificationViews(extras);
        builder.setContent(remoteViews);

        Notification notification = builder.build();
        // FLAG_NO_CLEAR is set on the built notification in addition to setOngoing, so it cannot
        // be cleared by the user.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // Id 1008 is the same id that cancelNotification removes; calling startForeground again
        // with it replaces the shown notification.
        startForeground(1008, notification);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createNotificationChannel() {
        String id = "Notification";

        // The user-visible name of the channel.
        CharSequence name = getString(R.string.genesis_app_name);

        // Create a channel.
        NotificationChannel notificationChannel = new NotificationChannel(id, name,
                NotificationManager.IMPORTANCE_DEFAULT);

        // Configure the notification channel.
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);
        return id;
    }

    /**
     * Chooses between two layouts. A null bundle, a false has-info flag or a connect state other
     * than 2 shows only the status text. Otherwise the image, name and battery row are shown and
     * the status text is hidden.
     */
    private RemoteViews buildNotificationViews(Bundle bundle) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_device_detail);
        if (bundle == null || !bundle.getBoolean(KEY_HAVE_DEVICE_INFO, false)
                || bundle.getInt(KEY_BATTERY_CONNECT_STATE_INFO, 0) != BATTERY_STATE_CONNECTED) {
            remoteViews.setViewVisibility(R.id.iv_ear_bud, View.GONE);
            remoteViews.setViewVisibility(R.id.layout_ear_bud_info, View.GONE);
            remoteViews.setViewVisibility(R.id.tv_ear_bud_status, View.VISIBLE);
        } else {
            String productId = bundle.getString(KEY_PRODUCT_ID);
            String subModelId = bundle.getString(KEY_SUB_MODEL_ID);

            String deviceName = bundle.getString(KEY_DEVICE_NAME);
            int[] batteryInfo = bundle.getIntArray(KEY_BATTERY_INFO);
            remoteViews.setViewVisibility(R.id.iv_ear_bud, View.VISIBLE);
            // The product id and sub-model id come straight from the bundle and may be null if
            // those keys are absent.
            remoteViews.setImageViewResource(R.id.iv_ear_bud, ProductHelper.getNotificationImgResByProductId(
                    productId, subModelId));

            remoteViews.setTextViewText(R.id.tv_ear_bud, deviceName);
            remoteViews.setViewVisibility(R.id.layout_ear_bud_info, View.VISIBLE);
            // Only an array of exactly three values is shown, in the order left, right, box; for
            // example {80, 75, 50} shows 80%, 75% and 50%. Any other array leaves those text views
            // with their layout defaults.
            if (batteryInfo != null && batteryInfo.length == 3) {
                remoteViews.setTextViewText(R.id.tv_left_battery, batteryInfo[0] + "%");
                remoteViews.setTextViewText(R.id.tv_right_battery, batteryInfo[1] + "%");
                remoteViews.setTextViewText(R.id.tv_box_battery, batteryInfo[2] + "%");
            }
            remoteViews.setViewVisibility(R.id.tv_ear_bud_status, View.GONE);
        }
        // When the SystemPropertiesUtils check returns true, topic_layout is hidden, whichever
        // branch ran above.
        if (SystemPropertiesUtils.isVivo()) {
            remoteViews.setViewVisibility(R.id.topic_layout, View.GONE);
        }
        return remoteViews;
    }

    /**
     * Returns false when either bundle is null or the new bundle lacks the has-info flag, so the
     * notification is rebuilt. Product and sub-model default to "" only on the new bundle; a key
     * missing from both bundles compares "" with null and returns false. For example, product "A",
     * sub-model "B" and state 2 on both bundles returns true.
     */
    private boolean isSameDeviceInfo(Bundle extras) {
        if (extras == null || notificationExtras == null) {
            return false;
        }
        return extras.getBoolean(KEY_HAVE_DEVICE_INFO) && extras.getString(KEY_PRODUCT_ID, "")
                .equals(notificationExtras.getString(KEY_PRODUCT_ID))
                && extras.getString(KEY_SUB_MODEL_ID, "").equals(notificationExtras
                .getString(KEY_SUB_MODEL_ID))
                && extras.getInt(KEY_BATTERY_CONNECT_STATE_INFO, 0)
                == notificationExtras.getInt(KEY_BATTERY_CONNECT_STATE_INFO, 0);
    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Removes notification 1008, the id passed to startForeground.
        notificationManager.cancel(1008);
    }
}
