/*
 * Supplies no-op handlers for the tracker's create, destroy, pause, resume and save-state events,
 * so only activity start and stop affect ForegroundTracker's foreground counting.
 */
package com.huawei.mvp.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * 生命周期回调的默认空实现
 */
public final class LifecycleDispatch {
    public static void dispatchCreated(ForegroundTracker.LifecycleCallbacks callback, Activity activity,
            Bundle savedInstanceState) {
    }

    public static void dispatchDestroyed(ForegroundTracker.LifecycleCallbacks callback, Activity activity) {
    }

    public static void dispatchPaused(ForegroundTracker.LifecycleCallbacks callback, Activity activity) {
    }

    public static void dispatchResumed(ForegroundTracker.LifecycleCallbacks callback, Activity activity) {
    }

    public static void dispatchSaveInstanceState(ForegroundTracker.LifecycleCallbacks callback, Activity activity,
            Bundle outState) {
    }
}
