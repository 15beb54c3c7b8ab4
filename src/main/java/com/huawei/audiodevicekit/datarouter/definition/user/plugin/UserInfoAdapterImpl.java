/*
 * Caches the current user and looks up users, while driving login and logout through the data
 * router's User events. currentUser lazily caches the login flag and the user read from config.
 * findUser caches query results by uid. login posts the user from the supplier on an executor and
 * waits for the login event. logout clears the caches and posts a logout event. clearCache resets
 * the login flag and current user together, so the next currentUser call reads config again.
 * onRefresh must set the supplier before any login task runs.
 */
package com.huawei.audiodevicekit.datarouter.definition.user.plugin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.cloudbase.oauth.OauthException;
import com.huawei.audiodevicekit.datarouter.base.DataRouterExecutor;
import com.huawei.audiodevicekit.datarouter.base.manager.user.UserInfo;
import com.huawei.audiodevicekit.datarouter.base.manager.user.UserInfoAdapter;
import com.huawei.audiodevicekit.datarouter.definition.user.DataUserInfo;
import com.huawei.audiodevicekit.datarouter.definition.user.exception.UserNotLoginException;
import com.huawei.audiodevicekit.datarouter.namespace.User;
import com.huawei.audiodevicekit.datarouter.orm.Statement;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Supplier;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * UserInfoAdapterImpl
 **/
public class UserInfoAdapterImpl implements Plugin<UserInfoAdapter>, UserInfoAdapter {
    private static final String TAG = "DataRouter_UserInfoAdapterImpl";

    private final AtomicReference<Boolean> isLoginRef = new AtomicReference<>();
    private final AtomicReference<UserInfo> currentUserInfo = new AtomicReference<>();
    private final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<>();
    private final Object loginLock = new Object();
    private final AtomicReference<CountDownLatch> latchRef = new AtomicReference<>();
    private Supplier<UserInfo> userInfoSupplier;

    @Override
    public UserInfo currentUser() {
        boolean isLogin;
        // On the first call the flag is read from config, and a null status counts as false; the
        // result is then cached until clearCache. When not logged in, a UserNotLoginException is
        // thrown.
        if (isLoginRef.get() != null) {
            isLogin = isLoginRef.get();
        } else {
            isLogin = Objects.equals(User.Config.Getter.LoginStatus.get(), Boolean.TRUE);
            isLoginRef.set(isLogin);
        }
        if (!isLogin) {
            throw new UserNotLoginException();
        }
        // The user read from config is cached, so later calls skip the config read until
        // clearCache resets it.
        if (currentUserInfo.get() != null) {
            return currentUserInfo.get();
        }
        DataUserInfo userInfo = User.Config.Getter.CurrentUserInfo.get();
        currentUserInfo.set(userInfo);
        return userInfo;
    }

    @Override
    public UserInfo findUser(String uid) {
        // Only non-null query results are cached, so an unknown uid is queried again on every
        // call.
        if (userInfoCache.containsKey(uid)) {
            return userInfoCache.get(uid);
        }
        Statement statement = User.Entity.UserInfo.Uid.eq(uid);
        UserInfo result = User.Data.UserInfo.dao().query(statement);
        if (result != null) {
            userInfoCache.put(uid, result);
        }
        return result;
    }

    @Override
    public void login() {
        // Both the success and the error callback count down the latch, so either outcome wakes
        // the waiting login task. The subscription is keyed by TAG.
        User.Event.Listener.Login.subscribe(TAG, userInfo -> {
            if (latchRef.get() != null) {
                latchRef.get().countDown();
            }
        }, (e) -> {
            if (latchRef.get() != null) {
                latchRef.get().countDown();
            }
        });
        DataRouterExecutor executor = PluginAccess.loadPlugin(DataRouterExecutor.class);
        executor.submit(() -> {
            // loginLock serializes login tasks, so only one waits on the latch at a time and
            // latchRef is not replaced mid-wait.
            synchronized (loginLock) {
                DataUserInfo user = User.Config.Getter.CurrentUserInfo.get();
                // A task is skipped when config already shows a user and a status of exactly true.
                if (user != null && Objects.equals(User.Config.Getter.LoginStatus.get(), Boolean.TRUE)) {
                    PluginAccess.loadPlugin(Logger.class).w(TAG, "User has already login!");
                    return;
                }
                // A fresh latch is installed before the event is posted, so the subscription's
                // callback counts down this task's latch.
                latchRef.set(new CountDownLatch(1));
                DataUserInfo userInfo = (DataUserInfo) userInfoSupplier.get();
                // Cached state is cleared before posting, so currentUser and findUser do not
                // return the old values during the login.
                clearCache(userInfo.getUid());
                User.Event.Sender.Login.post(userInfo);
                try {
                    // The task waits up to 30 seconds; on timeout it logs an error and calls
                    // logout.
                    boolean result = latchRef.get().await(30, TimeUnit.SECONDS);
                    if (!result) {
                        PluginAccess.loadPlugin(Logger.class).e(TAG, "Login timeout");
                        logout();
                    }
                } catch (InterruptedException e) {
                    // An interrupt during the wait is rethrown as OauthException inside the
                    // executor task.
                    throw new OauthException(e.getMessage());
                }
                PluginAccess.loadPlugin(Logger.class).i(TAG, "Login success");
            }
        });
    }

    @Override
    public void logout() {
        // The uid cache is cleared only if a current user was cached, while the logout event with
        // a null payload is posted in every case.
        UserInfo userInfo = currentUserInfo.get();
        if (userInfo != null) {
            clearCache(userInfo.getUid());
        }
        User.Event.Sender.Logout.post(null);
    }

    private void clearCache(String uid) {
        userInfoCache.remove(uid);
        isLoginRef.set(null);
        currentUserInfo.set(null);
    }

    @Override
    public void onRefresh(Supplier<UserInfo> userInfoSupplier) {
        // The supplier is read by each login task and cast to DataUserInfo.
        this.userInfoSupplier = userInfoSupplier;
    }

    @Override
    @NonNull
    public UserInfoAdapter provide(@Nullable UserInfoAdapter adapter) {
        // The argument is ignored and this instance is always provided.
        return this;
    }
}
