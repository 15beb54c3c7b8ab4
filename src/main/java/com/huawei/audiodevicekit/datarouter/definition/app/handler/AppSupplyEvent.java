/*
 * Turns the most recent app info record into a registered app authorization and announces that the
 * app is ready. onEvent picks the record and passes it to initAppAuthorization. That method
 * registers an authorization if none exists, marks it ready when a token is present, then sends
 * EventAppReady carrying the same AppInfo.
 */
package com.huawei.audiodevicekit.datarouter.definition.app.handler;

import com.huawei.audiodevicekit.cloudbase.authorization.AppAuthorization;
import com.huawei.audiodevicekit.cloudbase.authorization.AuthorizationManager;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEvent;
import com.huawei.audiodevicekit.datarouter.base.manager.app.AppInfo;
import com.huawei.audiodevicekit.datarouter.base.manager.app.AppInfoAdapter;
import com.huawei.audiodevicekit.datarouter.collector.manual.ManualManager;
import com.huawei.audiodevicekit.datarouter.definition.app.EventAppReady;
import com.huawei.audiodevicekit.datarouter.definition.app.plugin.AppInfoAdapterImpl;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

import java.util.List;

public class AppSupplyEvent implements LifecycleEvent {

    private void initAppAuthorization(AppInfo event) {
        AppAuthorization app = AuthorizationManager.getInstance().getApp();
        // An authorization that is already registered is reused as it is, so a later AppInfo with
        // a different appid or secret only updates its token.
        if (app == null) {
            app = new AppAuthorization(event.getAppid(), event.getAppSecret());
            // The cast requires the plugin loaded for AppInfoAdapter to be AppInfoAdapterImpl. Its
            // refresh republishes app info through App.Data.AppInfo.
            app.subscribeRefreshTokenEvent(((AppInfoAdapterImpl) PluginLoader.load(AppInfoAdapter.class,
                    AppInfoAdapterImpl.class))::refresh);
            AuthorizationManager.getInstance().register(app);
        }
        if (!StringUtils.isEmpty(event.getAccessToken())) {
            // Zero means no expiry was supplied and falls back to 3600 seconds: 0 gives 3600,
            // while 7200 stays 7200.
            long expires = event.getExpirationTimeSecs() == 0 ? 3600 : event.getExpirationTimeSecs();
            app.ready(event.getAccessToken(), expires);
        }
        // 设置appInfo时，通知应用相关项目准备就绪
        ManualManager.getInstance().notifyEvent(EventAppReady.class, AppInfo.class, event);
    }

    @Override
    public void onEvent(DataRouterContext context) {
        // The app info arrives as data (App.Data.AppInfo.notify, stored by the SP manager), not as an event.
        List<?> data = context.data();
        // Only the last element is used, and any earlier entries in the list are ignored.
        AppInfo appInfo = ObjectUtils.isEmpty(data) ? null : (AppInfo) data.get(data.size() - 1);
        // Without app info it returns early, so no app-ready event is sent.
        if (appInfo == null) {
            return;
        }
        initAppAuthorization(appInfo);
    }
}
