/*
 * Handles a login event by taking the DataUserInfo carried in the context, marking every stored
 * login of a different user as logged out, logging the user into a shared UserAuthorization, and
 * then publishing the new login and user info. The order matters: other users' login rows are
 * cleared before the new login record is published, and authorization is set up before listeners
 * hear that the user is ready. A null event payload ends the handler after the start log, with no
 * changes.
 */
package com.huawei.audiodevicekit.datarouter.definition.user.handler;

import com.huawei.audiodevicekit.cloudbase.authorization.AuthorizationManager;
import com.huawei.audiodevicekit.cloudbase.authorization.UserAuthorization;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEvent;
import com.huawei.audiodevicekit.datarouter.base.manager.user.UserInfoAdapter;
import com.huawei.audiodevicekit.datarouter.definition.app.DataAppInfo;
import com.huawei.audiodevicekit.datarouter.definition.user.DataUserInfo;
import com.huawei.audiodevicekit.datarouter.definition.user.DataUserLogin;
import com.huawei.audiodevicekit.datarouter.definition.user.plugin.UserInfoAdapterImpl;
import com.huawei.audiodevicekit.datarouter.namespace.App;
import com.huawei.audiodevicekit.datarouter.namespace.User;
import com.huawei.audiodevicekit.datarouter.orm.Projections;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.Collections;

/**
 * UserLoginEvent
 **/
public class UserLoginEvent implements LifecycleEvent {
    private static final String TAG = "DataRouter_UserLoginEvent";

    @Override
    public void onEvent(DataRouterContext context) {
        PluginAccess.loadPlugin(Logger.class).i(TAG, ObjectUtils.format("start event"));
        DataUserInfo userInfo = (DataUserInfo) context.event();
        if (userInfo == null) {
            return;
        }
        updateOther(userInfo);
        initUserAuthorization(userInfo);
        notifyUserReady(userInfo);
        PluginAccess.loadPlugin(Logger.class).i(TAG, ObjectUtils.format("end event"));
    }

    private void initUserAuthorization(DataUserInfo user) {
        UserAuthorization userAuthorization = AuthorizationManager.getInstance().getUser();
        // The authorization object is created and registered only once; later logins reuse it. Its
        // refresh-token event is wired to the login method of the adapter that PluginLoader
        // returns.
        if (userAuthorization == null) {
            DataAppInfo appInfo = App.Data.AppInfo.get();
            userAuthorization = new UserAuthorization(appInfo.getAppid(), appInfo.getAppSecret());
            userAuthorization.subscribeRefreshTokenEvent(PluginLoader.load(UserInfoAdapter.class,
                    UserInfoAdapterImpl.class)::login);
            AuthorizationManager.getInstance().register(userAuthorization);
        }
        long expirationTimeSecs = user.getExpirationTimeSecs();
        // Zero is treated as "no expiry given" and replaced by 3600 seconds. For example, 0
        // becomes 3600, while 7200 is passed through unchanged.
        if (expirationTimeSecs == 0L) {
            expirationTimeSecs = 3600L;
        }
        userAuthorization.login(user.getUid(), user.getOpenId(), user.getUnionId(), user.getAccessToken(), expirationTimeSecs);
    }

    private void notifyUserReady(DataUserInfo user) {
        // The login record carries the flag true together with the full user, so subscribers get
        // both in one item.
        DataUserLogin userLogin = new DataUserLogin();
        userLogin.setLogin(true);
        userLogin.setUser(user);
        User.Data.UserLogin.notify(Collections.singletonList(userLogin));
        User.Data.UserInfo.notify(Collections.singletonList(user));
    }

    private void updateOther(DataUserInfo user) {
        // Sets IsLogin to false on every UserLogin row whose User is not equal to this user,
        // leaving this user's row as it is.
        User.Data.UserLogin.dao().update(
                Projections.create(User.Entity.UserLogin.IsLogin.asProjection().to(false)),
                User.Entity.UserLogin.User.neq(user));
    }
}
