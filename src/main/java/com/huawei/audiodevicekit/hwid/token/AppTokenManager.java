/*
 * Keeps the app-level access token fresh by asking the AppInfoAdapter plugin to refresh whenever
 * the cached AppInfo is incomplete or past its expiry. init must run first: it picks the main
 * looper on smart-life products or starts a dedicated HandlerThread, registers for network events,
 * and subscribes to AppReady to note when a complete AppInfo arrived. Each time the network comes
 * back, retryGetAppToken refreshes and reschedules itself through RetryHandler every 2 s, up to
 * five attempts, while tryGetAppToken does a single refresh unless a retry is already queued. No
 * refresh happens on audio-genesis products until the user statement has been agreed.
 */
package com.huawei.audiodevicekit.hwid.token;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.manager.app.AppInfo;
import com.huawei.audiodevicekit.datarouter.base.manager.app.AppInfoAdapter;
import com.huawei.audiodevicekit.datarouter.namespace.App;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NetworkStatusManager;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.StringUtils;

/**
 * App Token管理
 */
public class AppTokenManager implements NetworkStatusManager.NetworkListener {
    /**
     * Attempts made in the current retry run; reset to 0 once the token is valid or five attempts
     * have been used.
     */
    private int retryCount;
    /**
     * Wall-clock millis when AppReady last delivered a complete AppInfo; while it is 0,
     * isTokenValid measures age from the epoch, so any realistic expiry counts as passed.
     */
    private long lastTokenTime;
    /**
     * Null until init runs; tryGetAppToken checks for null before using it.
     */
    private RetryHandler handler;

    private static class SingletonHolder {
        private static AppTokenManager instance = new AppTokenManager();
    }

    private AppTokenManager() {}

    public static AppTokenManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * audioGenesis且用户协议未确认，不获取appToken
     */
    private boolean needsHwStatement() {
        return ProductInfo.getInstance().isAudioGenesis()
            && !SpUtils.getInstance().getBoolean("has_agree_hw_statement", false);
    }

    private boolean isAppInfoComplete(AppInfo appInfo) {
        if (appInfo == null || StringUtils.isEmpty(appInfo.getAccessToken())
            || appInfo.getExpirationTimeSecs() <= 0) {
            return false;
        }
        return true;
    }

    private boolean isTokenValid(AppInfo appInfo) {
        if (!isAppInfoComplete(appInfo)) {
            return false;
        }
        // Despite its name this is elapsed seconds since lastTokenTime: a token received 3000 s
        // ago with a 3600 s expiry gives 3000 <= 3600, so it is still valid.
        long currentTimeSec = (System.currentTimeMillis() - lastTokenTime) / 1000;
        return currentTimeSec <= appInfo.getExpirationTimeSecs();
    }

    private void refreshAppInfo() {
        if (needsHwStatement()) {
            return;
        }
        PluginAccess.loadPlugin(AppInfoAdapter.class).refresh();
    }

    private void retryGetAppToken() {
        if (needsHwStatement()) {
            return;
        }
        boolean isTokenValid = isTokenValid(App.Data.AppInfo.get());
        // With counts 0 to 4 this allows five refreshes, each followed by a 2000 ms delayed
        // message 1 that re-enters this method through RetryHandler.
        if (!isTokenValid && retryCount < 5) {
            LogUtils.i("AppTokenManager", "retryGetAppToken time = " + retryCount);
            refreshAppInfo();
            retryCount++;
            handler.sendEmptyMessageDelayed(1, 2 * 1000L);
        } else {
            // A valid token or exhausted attempts ends the run: the counter resets so the next
            // network recovery gets five fresh attempts, and any queued retry is dropped.
            retryCount = 0;
            handler.removeMessages(1);
        }
    }

    public void init() {
        if (ProductInfo.getInstance().isSmartLife()) {
            handler = new RetryHandler(Looper.getMainLooper());
        } else {
            // Off smart-life products, retries run on this background thread; its looper is only
            // available after start.
            final HandlerThread appTokenThread = new HandlerThread("AppTokenManager");
            appTokenThread.start();
            appTokenThread.getLooper();
            handler = new RetryHandler(appTokenThread.getLooper());
        }

        NetworkStatusManager.getInstance().registerNetworkListener("AppTokenManager", this);

        App.Event.Listener.AppReady.subscribe("AppTokenManager", new Consumer<AppInfo>() {
            @Override
            public void accept(AppInfo info) {
                if (isAppInfoComplete(info)) {
                    LogUtils.i("AppTokenManager", "appInfo is comple");
                    // Marks the start of the token lifetime that isTokenValid measures against.
                    lastTokenTime = System.currentTimeMillis();
                } else {
                    LogUtils.i("AppTokenManager", "appInfo is noComple");
                }
            }
        });

    }

    @Override
    public void onNetworkAvailable() {
        retryGetAppToken();
    }

    @Override
    public void onNetworkLost() {
        // Nothing!
    }

    public void tryGetAppToken() {
        LogUtils.i("AppTokenManager", "tryGetAppToken ");
        AppInfo appInfo = App.Data.AppInfo.get();
        if (isTokenValid(appInfo)) {
            return;
        }
        // Skips the refresh while a retry message is queued so the retry loop and this call do not
        // both refresh; before init, with a null handler, it refreshes directly.
        if (handler == null || !handler.hasMessages(1)) {
            refreshAppInfo();
        }
    }

    private class RetryHandler extends Handler {
        public RetryHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 is the retry tick posted by retryGetAppToken.
                case 1:
                    retryGetAppToken();
                    break;
                default:
                    break;
            }
        }

    }

}
