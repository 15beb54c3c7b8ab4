/*
 * A singleton registry of the one app and one user Authorization, plus a gate that lets request
 * threads wait until authorization is ready. waitUntilInitialization increments readyCounter and
 * blocks on readySyncer. notifyReady, which Authorization calls after each ready or cancel,
 * releases exactly as many permits as there are counted waiters. cancelWait keeps the counter and
 * permits consistent when a wait ends without a permit.
 */
package com.huawei.audiodevicekit.cloudbase.authorization;

import com.huawei.audiodevicekit.cloudbase.exception.CloudBaseException;
import com.huawei.audiodevicekit.cloudbase.http.authorizaion.AuthorizationOption;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 基础设定:<br>
 * 功能：授权认证管理类，管理应用和用户的授权认证鉴权对象<br>
 */
public final class AuthorizationManager {
    private static final String TAG = "CloudBase_AuthorizationManager";

    private static final AuthorizationManager INSTANCE = new AuthorizationManager();

    private AppAuthorization appAuthorization;

    private UserAuthorization userAuthorization;

    private Semaphore readySyncer = new Semaphore(0);

    private AtomicInteger readyCounter = new AtomicInteger(0);

    private AuthorizationManager() {
    }

    public static AuthorizationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Throws CloudBaseException when obj is already set, so each register call succeeds only once
     * until reset().
     */
    private void isNull(Object obj, String msg) {
        if (obj != null) {
            throw new CloudBaseException(msg);
        }
    }

    /**
     * 应用授权认证对象
     *
     * @return 应用授权认证对象
     */
    public AppAuthorization getApp() {
        return appAuthorization;
    }

    /**
     * 用户授权认证对象
     *
     * @return 用户授权认证对象
     */
    public UserAuthorization getUser() {
        return userAuthorization;
    }

    public void notifyReady() {
        // Zeroing the counter and releasing that many permits gives one permit to each current
        // waiter. With no waiters nothing is released, so no permit is left over for a later
        // caller.
        int count = readyCounter.getAndSet(0);
        if (count > 0) {
            readySyncer.release(count);
        }
    }

    private void cancelWait() {
        // A waiter leaving without a permit must undo its increment. If the counter is still
        // positive, it is lowered by one (2 becomes 1), with a retry if another thread changed it
        // first. If the counter is already zero, notifyReady has released a permit meant for this
        // waiter, so that permit is taken back and cannot let a later waiter through early.
        while (true) {
            int count = readyCounter.get();
            if (count == 0) {
                readySyncer.tryAcquire();
                return;
            }
            if (readyCounter.compareAndSet(count, count - 1)) {
                return;
            }
        }
    }

    /**
     * 注册用户认证对象
     *
     * @param userAuthorization 用户认证对象
     */
    public void register(UserAuthorization userAuthorization) {
        isNull(this.userAuthorization, "user authorization registers duplicated");
        this.userAuthorization = userAuthorization;
    }

    /**
     * 重置对象为null，readySyncer的信号量为0，readyCounter为0
     */
    public void reset() {
        userAuthorization = null;
        appAuthorization = null;

        readySyncer = new Semaphore(0);
        readyCounter = new AtomicInteger(0);
    }

    public final void waitUntilInitialization(AuthorizationOption option) {
        if (!option.isWaitUntilReady()) {
            return;
        }
        Authorization authorization;
        // The user authorization takes precedence over the app one when the option enables both.
        if (option.isUserEnable()) {
            authorization = getUser();
        } else if (option.isAppEnable()) {
            authorization = getApp();
        } else {
            return;
        }
        if (authorization != null && authorization.isReady()) {
            // When already ready, any other waiters still counted are released as well before
            // returning.
            notifyReady();
            return;
        }
        try {
            // The counter is raised before tryAcquire so that a notifyReady running concurrently
            // releases a permit for this waiter. The call proceeds after getReadyTimeout() milliseconds
            // even if not ready.
            readyCounter.incrementAndGet();
            boolean result = readySyncer.tryAcquire(1, option.getReadyTimeout(), TimeUnit.MILLISECONDS);
            if (!result) {
                cancelWait();
            }
            PluginAccess.loadPlugin(Logger.class)
                    .w(TAG, "wait until initialization done, result:" + result);
        } catch (InterruptedException e) {
            cancelWait();
            PluginAccess.loadPlugin(Logger.class)
                    .e(TAG, "wait for authorization initialization failed", e);
        }
    }

    /**
     * 注册应用认证对象
     *
     * @param appAuthorization 应用认证对象
     */
    public void register(AppAuthorization appAuthorization) {
        isNull(this.appAuthorization, "app authorization registers duplicated");
        this.appAuthorization = appAuthorization;
    }
}
