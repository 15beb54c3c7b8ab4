/*
 * Counts started activities process-wide to tell when the app moves between foreground and
 * background. register hooks Application lifecycle callbacks so each activity start and stop
 * adjusts the shared count; the step from zero to one calls every listener's onForeground, the
 * step back to zero its onBackground. Listeners are kept by string id in a concurrent map, so they
 * can be added or removed while events are delivered. Only start and stop are counted; the other
 * lifecycle events are handed to LifecycleDispatch.
 */
package com.huawei.mvp.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 跟踪应用前后台切换
 */
public class ForegroundTracker {
    private static final String TAG = "a";

    /**
     * volatile so the double-checked getInstance never hands another thread a half-built tracker.
     */
    private static volatile ForegroundTracker instance;

    /**
     * Number of activities started and not yet stopped, read and updated without locking.
     */
    private int startCount = 0;

    private final ConcurrentHashMap<String, ForegroundListener> listeners = new ConcurrentHashMap<>();

    private ForegroundTracker() {
    }

    /**
     * 单例
     *
     * @return {@link ForegroundTracker}
     */
    public static ForegroundTracker getInstance() {
        if (instance == null) {
            synchronized (ForegroundTracker.class) {
                if (instance == null) {
                    instance = new ForegroundTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Activity启动
     */
    public void activityStarted() {
        // Listeners fire before the increment, and only on the 0 to 1 step: with two activities,
        // the second start (1 to 2) notifies nobody.
        if (startCount == 0 && !listeners.isEmpty()) {
            for (Map.Entry<String, ForegroundListener> entry : listeners.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    entry.getValue().onForeground();
                }
            }
        }
        startCount++;
    }

    /**
     * Activity停止
     */
    public void activityStopped() {
        // Decrementing first makes the last stop (1 to 0) fire onBackground; a stop while another
        // activity is still started (2 to 1) stays silent.
        startCount--;
        if (startCount == 0 && !listeners.isEmpty()) {
            for (Map.Entry<String, ForegroundListener> entry : listeners.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    entry.getValue().onBackground();
                }
            }
        }
    }

    /**
     * 注册Activity生命周期回调
     *
     * @param context Context
     */
    public void register(Context context) {
        if (context == null) {
            return;
        }
        // Lifecycle callbacks can only be registered on the Application; if the application
        // context is not one, nothing is registered and listeners never fire.
        Context c = context.getApplicationContext();
        if (c instanceof Application) {
            ((Application) c).registerActivityLifecycleCallbacks(new LifecycleCallbacks() {
                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    LogUtils.i(TAG, "onActivityStarted: " + activity.getLocalClassName());
                    activityStarted();
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    LogUtils.i(TAG, "onActivityStopped: " + activity.getLocalClassName());
                    activityStopped();
                }

                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                    LifecycleDispatch.dispatchCreated(this, activity, savedInstanceState);
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    LifecycleDispatch.dispatchDestroyed(this, activity);
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                    LifecycleDispatch.dispatchPaused(this, activity);
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    LifecycleDispatch.dispatchResumed(this, activity);
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                    LifecycleDispatch.dispatchSaveInstanceState(this, activity, outState);
                }
            });
        }
    }

    /**
     * 添加监听器
     *
     * @param id       监听器标识
     * @param listener ForegroundListener
     */
    public void addListener(String id, ForegroundListener listener) {
        // A listener under an id already present replaces the earlier one; ConcurrentHashMap
        // rejects a null id or listener with NullPointerException.
        listeners.put(id, listener);
    }

    /**
     * 移除监听器
     *
     * @param id 监听器标识
     */
    public void removeListener(String id) {
        listeners.remove(id);
    }

    /**
     * 前/后台监听器
     */
    public interface ForegroundListener {
        /**
         * 进入前台
         */
        void onForeground();

        /**
         * 进入后台
         */
        void onBackground();
    }

    /**
     * 生命周期回调
     */
    public interface LifecycleCallbacks extends Application.ActivityLifecycleCallbacks {
    }
}
