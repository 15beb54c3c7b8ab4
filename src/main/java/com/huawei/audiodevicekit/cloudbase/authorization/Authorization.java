/*
 * Holds an app's id, secret and access token, and coordinates token refresh between threads.
 * ready() stores a token and its absolute expiry, marks the object ready, and wakes both the
 * refresh waiters here and the initialization waiters in AuthorizationManager. notifyRefreshToken
 * blocks a caller for up to refreshTimeout() seconds while one subscribed callback obtains a new
 * token. Concurrent callers are counted, so a single later ready() or cancel() releases all of
 * them together. Token resolution is moved off the thread named "main" onto one shared
 * single-thread pool.
 */
package com.huawei.audiodevicekit.cloudbase.authorization;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.cloudbase.TimeUtils;
import com.huawei.audiodevicekit.cloudbase.token.TokenInfo;
import com.huawei.audiodevicekit.cloudbase.token.TokenCache;
import com.huawei.audiodevicekit.cloudbase.token.TokenHelper;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

import java.util.Date;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 基础设定:<br>
 * 功能：授权基类，包含授权相关的基础信息和操作,将异步方法转成同步后放到单独的线程池执行<br>
 */
public abstract class Authorization {
    private static final String TAG = "CloudBase_Authorization";

    /**
     * Shared by all instances; tasks queued from the main thread run one at a time in submission
     * order.
     */
    private static final ExecutorService TOKEN_POOL = Executors.newSingleThreadExecutor();

    /**
     * Starts with no permits, and notifyTokenRefreshed releases one per counted waiter. A
     * semaphore keeps permits released before tryAcquire, so a callback that calls ready()
     * synchronously does not strand its own caller.
     */
    private final Semaphore refreshSyncer = new Semaphore(0);

    private final AtomicBoolean isTokenRefreshing = new AtomicBoolean(false);

    private final AtomicInteger tokenRefreshCounter = new AtomicInteger(0);

    private final AtomicBoolean isReady = new AtomicBoolean(false);

    /**
     * Access Token过期绝对时间（单位：ms）
     */
    private volatile long atExpiresAt = -1;

    /**
     * id
     */
    private String appId;

    /**
     * 密钥
     */
    private String appSecret;

    /**
     * 令牌
     */
    private volatile String accessToken;

    private Runnable refreshCallback;

    protected Authorization(String appId, String appSecret) {
        initAppInfo(appId, appSecret);
    }

    private void checkThreadAndExecute(Runnable task) {
        // Any thread not named "main" runs the task inline, so the caller sees its effect on
        // return. From main, the method returns before the task has run.
        if (!Objects.equals(Thread.currentThread().getName(), "main")) {
            task.run();
            return;
        }
        PluginAccess.loadPlugin(Logger.class)
                .w(TAG, "execute authorization in main thread, switch to other thread");
        TOKEN_POOL.execute(task);
    }

    private void notifyTokenRefreshed() {
        // Permits are released only when a refresh was in progress. Example: three threads entered
        // notifyRefreshToken, so the counter is 3; release(3) lets each of them acquire one
        // permit.
        if (isTokenRefreshing.compareAndSet(true, false)) {
            int count = tokenRefreshCounter.getAndSet(0);
            PluginAccess.loadPlugin(Logger.class).i(TAG, ObjectUtils.format("finish %d token refresh actions", count));
            refreshSyncer.release(count);
        }
        // Runs on every ready() or cancel(), even with no pending refresh, so initialization
        // waiters are woken too.
        AuthorizationManager.getInstance().notifyReady();
        PluginAccess.loadPlugin(Logger.class).i(TAG, "finishing token refresh");
    }

    /**
     * 重置授权认证的状态
     */
    public final void cancel() {
        accessToken = null;
        isReady.set(false);
        atExpiresAt = -1;

        notifyTokenRefreshed();
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getAppSecret() {
        return appSecret;
    }

    public final long getAtExpiresAt() {
        return atExpiresAt;
    }

    /**
     * 初始化应用信息
     *
     * @param appId     appId
     * @param appSecret appSecret
     */
    public final void initAppInfo(String appId, String appSecret) {
        this.appId = emptyIfNull(appId);
        this.appSecret = emptyIfNull(appSecret);
    }

    /**
     * 判断accessToken是否过期
     *
     * @return 是否过期
     */
    public final boolean isExpired() {
        // A negative expiry means the expiry is unknown, so such a token is never reported as
        // expired.
        if (atExpiresAt < 0) {
            return false;
        }
        return TimeUtils.now() > atExpiresAt;
    }

    /**
     * 是否准备好
     *
     * @return true: 已准备 false: 未准备
     */
    public final boolean isReady() {
        return isReady.get();
    }

    protected String notEmpty(String key, String error) {
        if (StringUtils.isEmpty(key)) {
            throw new IllegalArgumentException(error);
        }
        return key;
    }

    public final void notifyRefreshToken() {
        if (refreshCallback == null) {
            PluginAccess.loadPlugin(Logger.class)
                    .w(TAG, "token refresh callback is empty, framework can't refresh token automatic");
            return;
        }
        // Every caller is counted, including the one that starts the refresh; count is the number
        // of callers before this one.
        int count = tokenRefreshCounter.getAndIncrement();
        // Only the caller that flips the flag runs the callback, on its own thread; the others
        // just wait.
        if (isTokenRefreshing.compareAndSet(false, true)) {
            refreshCallback.run();
        }
        if (count > 0) {
            PluginAccess.loadPlugin(Logger.class)
                    .i(TAG, ObjectUtils.format("there are %d token refresh actions before", count));
        }
        try {
            // Returns false after refreshTimeout() seconds if neither ready() nor cancel() has
            // ended the refresh; the caller continues either way.
            boolean result = refreshSyncer.tryAcquire(1, refreshTimeout(), TimeUnit.SECONDS);
            PluginAccess.loadPlugin(Logger.class).w(TAG, "token refresh done, result: " + result);
        } catch (InterruptedException e) {
            PluginAccess.loadPlugin(Logger.class)
                    .e(TAG, "wait for token refresh failed", e);
        }
    }

    public final void ready(@NonNull String accessToken) {
        this.accessToken = notEmpty(accessToken, "access token can not be null or empty");

        // The token is visible at once, but isReady and the expiry are set only after it is
        // resolved, which happens later when called from main.
        checkThreadAndExecute(() -> {
            TokenCache cache = TokenHelper.resolveToken(accessToken);
            if (cache == null) {
                // A token that cannot be resolved falls back to ready with -1, which yields no
                // expiry.
                ready(accessToken, -1);
                return;
            }
            setTokenInfo(cache.getTokenInfo(), cache.getExpireAt());
            isReady.set(true);
            notifyTokenRefreshed();
        });
    }

    protected void setTokenInfo(@NonNull TokenInfo tokenInfo, long expireAt) {
        this.appId = ObjectUtils.defaultIfNull(tokenInfo.getAppid(), this.appId);
        // A non-positive expireAt keeps the previous expiry.
        this.atExpiresAt = expireAt > 0 ? expireAt : atExpiresAt;
        PluginAccess.loadPlugin(Logger.class).i(TAG, "token expire in " + new Date(atExpiresAt));
    }

    public final void subscribeRefreshTokenEvent(Runnable callback) {
        // Only one callback is kept. Registering the same instance again is ignored; a different
        // one is logged and dropped until unsubscribeRefreshTokenEvent clears the slot.
        if (refreshCallback != null) {
            if (refreshCallback == callback) {
                return;
            }
            PluginAccess.loadPlugin(Logger.class).e(TAG, "token refresh callback is duplicated");
            return;
        }
        this.refreshCallback = callback;
    }

    public final void unsubscribeRefreshTokenEvent() {
        this.refreshCallback = null;
    }

    public final void ready(@NonNull String accessToken, long expiresInSeconds) {
        this.accessToken = notEmpty(accessToken, "access token can not be null or empty");
        // The expiry is computed with a five-minute safety margin by AuthorizationUtils.
        this.atExpiresAt = AuthorizationUtils.checkAndCalcExpiresAt(expiresInSeconds);
        isReady.set(true);
        notifyTokenRefreshed();
    }

    protected String emptyIfNull(String key) {
        return key == null ? "" : key;
    }

    public final int refreshTimeout() {
        return 10;
    }
}
