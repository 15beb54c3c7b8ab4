package com.huawei.audiodevicekit.utils;

import android.os.SystemClock;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Drops repeated clicks: a click counts as too fast when the previous accepted click on the same
 * key (a view, or the whole app for the calls without one) came less than the interval before.
 */
public final class ClickGuard {
    private static final long DEFAULT_INTERVAL = 500L;

    private static final Object GLOBAL_KEY = new Object();

    private static final ClickGuard INSTANCE = new ClickGuard();

    private final Map<Object, Long> lastClickTimes = new WeakHashMap<>();

    private ClickGuard() {
    }

    public static ClickGuard getInstance() {
        return INSTANCE;
    }

    /**
     * Whether a click on key comes within interval ms of the last accepted one. An accepted click
     * becomes the new reference time; a rejected one does not.
     */
    public synchronized boolean isThrottled(Object key, long interval) {
        Object realKey = key == null ? GLOBAL_KEY : key;
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(realKey);
        if (last != null && now - last >= 0 && now - last < interval) {
            return true;
        }
        lastClickTimes.put(realKey, now);
        return false;
    }

    public boolean isFastClick() {
        return isThrottled(GLOBAL_KEY, DEFAULT_INTERVAL);
    }

    public boolean isFastClick(Object key) {
        return isThrottled(key, DEFAULT_INTERVAL);
    }

    public boolean isFastClick(Object key, long interval) {
        return isThrottled(key, interval);
    }

    public boolean isBlocked() {
        return isFastClick();
    }

    public boolean isTooFrequent(long interval) {
        return isThrottled(GLOBAL_KEY, interval);
    }

    public boolean isQuickClick(Object key, long interval) {
        return isThrottled(key, interval);
    }

    public boolean isDoubleClick(Object key) {
        return isThrottled(key, DEFAULT_INTERVAL);
    }

    public boolean isFastDoubleClick(Object key) {
        return isThrottled(key, DEFAULT_INTERVAL);
    }
}
