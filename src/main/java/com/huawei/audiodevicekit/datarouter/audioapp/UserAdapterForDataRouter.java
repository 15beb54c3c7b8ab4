/*
 * Supplies app and user identity to the data router through HMS account sign-in. getAppInfo fills
 * a DataAppInfo with the HMS app id and secret and gives AppInfoAdapter a DataAppInfoSupplier for
 * token refresh. getUserInfo registers a supplier that runs a silent sign-in and blocks until it
 * ends. Both stop early when the has_agree_hw_statement preference is false. A bus created in
 * onStart carries manual login results, so login and the notify methods need onStart to run first.
 */
package com.huawei.audiodevicekit.datarouter.audioapp;

import android.content.Context;

import com.huawei.audiodevicekit.cloudbase.oauth.OauthException;
import com.huawei.audiodevicekit.datarouter.base.DataRouterExecutor;
import com.huawei.audiodevicekit.datarouter.base.manager.app.AppInfo;
import com.huawei.audiodevicekit.datarouter.base.manager.app.AppInfoAdapter;
import com.huawei.audiodevicekit.datarouter.base.manager.user.UserInfo;
import com.huawei.audiodevicekit.datarouter.base.manager.user.UserInfoAdapter;
import com.huawei.audiodevicekit.datarouter.definition.app.DataAppInfo;
import com.huawei.audiodevicekit.datarouter.definition.user.DataUserInfo;
import com.huawei.audiodevicekit.datarouter.definition.user.plugin.CommonUserAdapterForDataRouter;
import com.huawei.audiodevicekit.hwid.token.AppTokenManager;
import com.huawei.audiodevicekit.kitutils.bus.Bus;
import com.huawei.audiodevicekit.kitutils.bus.Event;
import com.huawei.audiodevicekit.kitutils.bus.ReadWriteBus;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class UserAdapterForDataRouter extends CommonUserAdapterForDataRouter {
    private static final String TAG = "DataRouter_CommonUserAdapterForDataRouter";

    /**
     * Assigned only in onStart; login and the notify methods dereference it and throw
     * NullPointerException if called earlier.
     */
    private Bus<String> manualLoginBus;

    @Override
    public void onStart(Object component, Object... params) {
        super.onStart(component, params);
        manualLoginBus = ReadWriteBus.<String>builder()
            .name("ManualLogin")
            .notifierExecutor(PluginAccess.loadPlugin(DataRouterExecutor.class))
            .build();
    }

    /**
     * Starts an asynchronous silent sign-in that asks for id token, uid, access token, mobile
     * number, email, authorization code and one extra scope. On success it logs the anonymized
     * display name and forwards the result; on failure it logs the exception and forwards it.
     */
    private void loginSilent(final Context context,
                             Consumer<AuthHuaweiId> successConsumer,
                             Consumer<Exception> failureConsumer) {
        final List<Scope> scopeList = new ArrayList<Scope>();
        scopeList.add(new Scope("https://www.huawei.com/auth/account/mobile.number"));
        final Task task = HuaweiIdAuthManager.getService(context,
            new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setIdToken()
                .setUid()
                .setAccessToken()
                .setMobileNumber()
                .setEmail()
                .setAuthorizationCode()
                .setScopeList(scopeList)
                .createParams())
            .silentSignIn();
        task.addOnSuccessListener((OnSuccessListener<AuthHuaweiId>) authHuaweiId -> {
            PluginAccess.loadPlugin(Logger.class).i(
                TAG, "silent sign in success:" + StringUtils.anonymize(authHuaweiId.getDisplayName()));
            successConsumer.accept(authHuaweiId);
        });
        task.addOnFailureListener(e -> {
            PluginAccess.loadPlugin(Logger.class).e(TAG, e, "silent sign in failed:");
            failureConsumer.accept(e);
        });
    }

    /**
     * Copies the sign-in fields into info and only then releases the latch, so a waiter reads
     * complete data. An expiry of zero or less becomes 3600 seconds: 0 gives 3600, while 7200
     * stays 7200.
     */
    private void parseAuthId(DataUserInfo info, CountDownLatch countDownLatch, AuthHuaweiId authHuaweiId) {
        info.setUid(authHuaweiId.getUid());
        info.setPhotoUriString(authHuaweiId.getAvatarUriString());
        info.setOpenId(authHuaweiId.getOpenId());
        info.setUnionId(authHuaweiId.getUnionId());
        info.setDisplayName(authHuaweiId.getDisplayName());
        info.setCountryCode(authHuaweiId.getCountryCode());
        info.setAccessToken(authHuaweiId.getAccessToken());
        final long expireSecs = authHuaweiId.getExpirationTimeSecs();
        info.setExpirationTimeSecs(expireSecs <= 0 ? 3600 : expireSecs);
        countDownLatch.countDown();
    }

    /**
     * Wraps loginSilent and parses a successful result into a new DataUserInfo before the caller's
     * consumer runs; failures go straight to the failure consumer.
     */
    public void doLoginSilent(final Context context,
                              Consumer<AuthHuaweiId> successConsumer,
                              Consumer<Exception> failureConsumer) {
        final DataUserInfo info = new DataUserInfo();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        loginSilent(
            context,
            authHuaweiId -> {
                parseAuthId(info, countDownLatch, authHuaweiId);
                successConsumer.accept(authHuaweiId);
            },
            e -> {
                failureConsumer.accept(e);
                countDownLatch.countDown();
            });
    }

    @Override
    public AppInfo getAppInfo(final Context context) {
        final AppInfoAdapter adapter = PluginAccess.loadPlugin(AppInfoAdapter.class);
        final DataAppInfo innerInfo = new DataAppInfo();
        innerInfo.setAppid(AppUtils.getHmsAppId(context));
        innerInfo.setAppSecret(AppUtils.getHmsSecret(context));
        adapter.onRefresh(new DataAppInfoSupplier(innerInfo));
        adapter.init(innerInfo);
        AppTokenManager.getInstance().init();

        // Without agreement, refresh is skipped and the returned info holds the app id and secret
        // but no token from this call.
        if (!SpUtils.getInstance().getBoolean("has_agree_hw_statement", false)) {
            PluginAccess.loadPlugin(Logger.class).i(TAG, "Not agree hw statement");
            return innerInfo;
        }

        adapter.refresh();
        return innerInfo;
    }

    @Override
    public UserInfo getUserInfo(Context context, AppInfo appInfo) {
        final UserInfoAdapter adapter = PluginAccess.loadPlugin(UserInfoAdapter.class);
        final DataUserInfo info = new DataUserInfo();

        // Without agreement, neither the supplier nor login is registered, and info comes back
        // with no fields set.
        if (!SpUtils.getInstance().getBoolean("has_agree_hw_statement", false)) {
            PluginAccess.loadPlugin(Logger.class).i(TAG, "Not agree hw statement");
            return info;
        }

        adapter.onRefresh(() -> {
            PluginAccess.loadPlugin(Logger.class).i(TAG, ObjectUtils.format("start refresh"));
            // The refresh waits until a sign-in callback fires. On failure the latch is released
            // without writing, so the supplier returns info with whatever fields it already had.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            loginSilent(
              context,
              authHuaweiId -> parseAuthId(info, countDownLatch, authHuaweiId),
              e -> countDownLatch.countDown());
            PluginAccess.loadPlugin(Logger.class).i(TAG, ObjectUtils.format("wait refresh"));
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                // An interrupt while waiting is turned into an OauthException that carries only
                // the message.
                throw new OauthException(e.getMessage());
            }
            PluginAccess.loadPlugin(Logger.class).i(TAG, ObjectUtils.format("end refresh"));
            return info;
        });
        adapter.login();
        return info;
    }

    public void login() {
        // Each value delivered to this subscriber triggers UserInfoAdapter.login; errors that
        // reach onError are only logged.
        manualLoginBus.subscribe(TAG, TAG, new Event<AuthHuaweiId>() {
            @Override
            public void onEvent(AuthHuaweiId value) {
                PluginAccess.loadPlugin(UserInfoAdapter.class).login();
            }

            @Override
            public void onError(Exception e, Object... reason) {
                PluginAccess.loadPlugin(Logger.class).i(TAG, e.getMessage());
            }
        });
    }

    public void notifyLoginSFailed(Exception e) {
        manualLoginBus.postException(TAG, e);
    }

    /**
     * Posts the result to subscribers added by login.
     */
    public void notifyLoginSuccess(AuthHuaweiId authHuaweiId) {
        manualLoginBus.post(TAG, authHuaweiId);
    }
}
