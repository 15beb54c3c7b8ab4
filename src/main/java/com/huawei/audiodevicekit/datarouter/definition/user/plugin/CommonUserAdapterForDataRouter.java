/*
 * Ties account broadcasts to the UserInfoAdapter plugin for a data-router component whose app and
 * user lookups come from a subclass. The lifecycle order matters. onCreate builds the receiver.
 * onStart registers it on the given Context and calls getAppInfo, then getUserInfo. onStop
 * unregisters it and logs out. onDestroy drops it. onCreate must run before onStart, and onStop
 * before onDestroy, so the same non-null receiver is used both to register and to unregister.
 */
package com.huawei.audiodevicekit.datarouter.definition.user.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.DataRouterComponent;
import com.huawei.audiodevicekit.datarouter.base.manager.app.AppInfo;
import com.huawei.audiodevicekit.datarouter.base.manager.user.UserInfo;
import com.huawei.audiodevicekit.datarouter.base.manager.user.UserInfoAdapter;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

/**
 * CommonUserAdapterForDataRouter
 **/
public abstract class CommonUserAdapterForDataRouter implements DataRouterComponent, Plugin<DataRouterComponent> {
    public static final String TAG = "DataRouter_CommonUserAdapterForDataRouter";
    private static final String ACTION_REMOVE_ACCOUNT = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";
    private static final String ACTION_LOGIN_ACCOUNT = "com.huawei.hwid.loginSuccess.anonymous";

    private BroadcastReceiver systemHwidReceiver;

    /**
     * Each call builds a new receiver. A login broadcast calls the adapter's login, a removal
     * broadcast calls its logout, and null intents, empty actions or any other action are ignored.
     */
    private BroadcastReceiver getBroadcastReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (StringUtils.isEmpty(action)) {
                    return;
                }
                // The adapter is looked up on every broadcast, so whichever UserInfoAdapter plugin
                // is current at that moment receives the call.
                UserInfoAdapter userInfoPlugin = PluginAccess.loadPlugin(UserInfoAdapter.class);
                switch (action) {
                    case ACTION_LOGIN_ACCOUNT:
                        PluginAccess.loadPlugin(Logger.class).i(TAG, "Receive Broadcast to Login");
                        userInfoPlugin.login();
                        break;
                    case ACTION_REMOVE_ACCOUNT:
                        PluginAccess.loadPlugin(Logger.class).i(TAG, "Receive Broadcast to Logout");
                        userInfoPlugin.logout();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Subclass hook; onStart passes its result straight into getUserInfo.
     */
    public abstract AppInfo getAppInfo(Context context);

    public abstract UserInfo getUserInfo(Context context, AppInfo appInfo);

    private void registerLoginStateChangeReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REMOVE_ACCOUNT);
        intentFilter.addAction(ACTION_LOGIN_ACCOUNT);
        // Both actions share one filter, so a single receiver serves login and removal.
        context.registerReceiver(systemHwidReceiver, intentFilter);
    }

    private void unregisterLoginStateChangeReceiver(Context context) {
        // Android requires the exact instance that was registered, which is why the field must
        // still hold it when onStop runs.
        context.unregisterReceiver(systemHwidReceiver);
    }

    @Override
    public ComponentType type() {
        return ComponentType.CUSTOM;
    }

    @Override
    public void onCreate(Object reference, Object... extra) {
        systemHwidReceiver = getBroadcastReceiver();
    }

    @Override
    public void onDestroy(Object reference, Object... extra) {
        systemHwidReceiver = null;
    }

    @Override
    public void onStart(Object reference, Object... extra) {
        // The reference must be a Context; any other type fails here with a ClassCastException.
        Context context = (Context) reference;
        registerLoginStateChangeReceiver(context);
        AppInfo appInfo = getAppInfo(context);
        // The returned UserInfo is not stored here.
        getUserInfo(context, appInfo);
    }

    @Override
    public void onStop(Object reference, Object... extra) {
        Context context = (Context)reference;
        unregisterLoginStateChangeReceiver(context);
        UserInfoAdapter userInfoPlugin = PluginAccess.loadPlugin(UserInfoAdapter.class);
        // Stopping the component also logs the user out through the adapter, which posts a logout
        // event.
        userInfoPlugin.logout();
    }

    @Override
    @NonNull
    public DataRouterComponent provide(@Nullable DataRouterComponent component) {
        // The argument is ignored and this instance is always provided.
        return this;
    }
}
