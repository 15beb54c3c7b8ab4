/*
 * Publishes network connectivity into the Mobile config store. onCreate writes the current state
 * once and registers a listener that rewrites it on each connect or disconnect. Every write reuses
 * the single NetworkInfoBean created in onCreate and changes only its connected flag. The network
 * type reported on connect is not stored.
 */
package com.huawei.audiodevicekit.datarouter.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.DataRouterComponent;
import com.huawei.audiodevicekit.datarouter.definition.mobile.bean.NetworkInfoBean;
import com.huawei.audiodevicekit.datarouter.namespace.Mobile;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.utils.NetworkUtils;

public class MobileInfoAdapterForDataRouter implements DataRouterComponent, Plugin<DataRouterComponent> {
    private static final String TAG = "DataRouter_MobileInfoAdapterForDataRouter";

    @Override
    public void onCreate(Object component, Object... params) {
        NetworkInfoBean networkInfoBean = new NetworkInfoBean();
        // The listener is registered before the current state is read, so a change that happens
        // after registration still reaches the store.
        NetworkUtils.registerNetworkStatusChangedListener(new NetworkUtils.NetworkStatusListener() {
            @Override
            public void onDisconnected() {
                PluginAccess.loadPlugin(Logger.class).i(TAG, "network disconnected");
                networkInfoBean.setConnected(false);
                Mobile.Config.Setter.NetworkInfo.set(networkInfoBean);
            }

            @Override
            public void onConnected(NetworkUtils.NetworkType networkType) {
                PluginAccess.loadPlugin(Logger.class).i(TAG, "network connected");
                networkInfoBean.setConnected(true);
                Mobile.Config.Setter.NetworkInfo.set(networkInfoBean);
            }
        });
        // Initial value, for example true when a network is already up at start; later callbacks
        // overwrite it on the same bean.
        networkInfoBean.setConnected(NetworkUtils.isNetworkConnected());
        Mobile.Config.Setter.NetworkInfo.set(networkInfoBean);
    }

    @Override
    public int priority() {
        return DataRouterComponent.super.priority();
    }

    @Override
    @NonNull
    public DataRouterComponent provide(@Nullable DataRouterComponent component) {
        return this;
    }
}
