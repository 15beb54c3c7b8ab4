/*
 * Reads data from a content provider by numeric data key and returns the Bundle extras of the
 * cursor it gets back. isSdkNeedBind asks for key 2004; getBundle checks the key with
 * DataKeySupport and builds the provider URI. queryProvider checks the provider permission, opens
 * an unstable client and runs the query. Only the cursor extras are used; rows are never read.
 */
package com.huawei.audiodevicekit.aamsdk.helper;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.audiodevicekit.aamsdk.support.DataKeySupport;

/**
 * A helper class for fetching aam data.
 */
public class AamDataHelper {

    private static final String TAG = "AudioDataHelper";

    private final Context context;

    /**
     * Constructor
     *
     * @param context Context
     */
    public AamDataHelper(Context context) {
        this.context = context;
    }

    /**
     * judge whether need connect  aam service
     *
     * @return true false
     */
    public boolean isSdkNeedBind() {
        // Only an unsupported key returns null here and so gives true. An empty Bundle, returned
        // when the context is missing, the permission is absent or no cursor comes back, gives
        // getInt 0 and so false.
        Bundle bundle = getBundle(2004, new Bundle(), "queryAamData");
        //初始值为true
        if (bundle == null) {
            log("isSdkNeedBindNow default true");
            return true;
        }
        // The result is true only for a positive count: 2 gives true, and a missing key reads as 0
        // and gives false.
        int connectedNumber = bundle.getInt("CONNECTED_DEVICE_NUMBER", 0);
        log("connectedNumber: " + connectedNumber);
        return connectedNumber > 0;
    }

    /**
     * judge whether permission is granted
     *
     * @param context Context
     * @param permission String
     * @return true false
     */
    public boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        // Checks the grant for this app's own package; a null PackageManager counts as not
        // granted.
        return (packageManager != null) && (packageManager.checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Returns one of three things: an empty Bundle when there is no context or no cursor, null
     * when the key is unsupported, or the cursor extras, which may also be null.
     */
    private Bundle getBundle(int dataKey, Bundle args, String action) {
        int keyValue = dataKey;
        if (this.context == null) {
            log("getBundle | dataKey = " + keyValue + " context null return empty");
            return new Bundle();
        }
        if (!DataKeySupport.isSupported(this.context, keyValue)) {
            log("getBundle | dataKey = " + keyValue + " not support dataKey return null");
            return null;
        }
        log("getBundle | dataKey = " + keyValue + " | type:" + action);
        if (args == null) {
            args = new Bundle();
        }

        // The key is appended to the provider path. The args keys "params", "mac" and "values"
        // fill the projection, selection and selection-argument slots, and the action string fills
        // the sort-order slot.
        Cursor cursor = queryProvider(
                Uri.parse("content://com.huawei.audioaccessorymanager.provider.AudioDataProvider/" + keyValue),
                args.getStringArray("params"),
                args.getString("mac"),
                args.getStringArray("values"),
                action
        );
        if (cursor == null) {
            log("getBundle | dataKey = " + keyValue + " cursor null return empty");
            return new Bundle();
        }
        Bundle extras = cursor.getExtras();
        log("getBundle | dataKey = " + keyValue + " | isResultBack:" + (extras != null));
        // The extras are taken before the cursor is closed, and only they are returned.
        cursor.close();
        return extras;
    }

    private Cursor queryProvider(Uri uri, String[] params, String mac, String[] values, String method) {
        ContentProviderClient contentProviderClient = null;
        Cursor query = null;
        // Without this permission no client is acquired, and getBundle turns the null into an
        // empty Bundle.
        boolean permission = hasPermission(context, "com.huawei.audioaccessorymanager.permission.ACCESS_BIND_AUDIO_INFO_PROVIDER");
        if (!permission) {
            log("Client lacks data permission !");
            return null;
        }
        try {
            // An unstable client lets a dying provider process surface as a RemoteException, which
            // is caught below, instead of taking down this process.
            contentProviderClient = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (contentProviderClient != null) {
                query = contentProviderClient.query(uri, params, mac, values, method);
            } else {
                log("doQuery contentProviderClient is null");
            }
            return query;
        } catch (RemoteException e) {
            log("doQuery RemoteException");
            return null;
        } finally {
            // The client is closed on every path once the query call returns, including after an
            // exception.
            if (contentProviderClient != null) {
                contentProviderClient.close();
            }
        }
    }

    private void log(String msg) {
        Log.d(TAG, msg);
    }
}
