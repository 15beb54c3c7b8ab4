/*
 * Holds the application Context statically so code without its own Context can reach it;
 * setAppContext must run first, or getAppContext throws IllegalStateException.
 */
package com.huawei.audiodevicekit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

public class ContextUtils {
    @SuppressLint({"StaticFieldLeak"})
    private static Context appContext;
    @SuppressLint({"StaticFieldLeak"})
    private static Context cachedContext;

    public static Context getAppContext() {
        if (appContext == null) {
            throw new IllegalStateException("Initialize the application in the onCreate method.");
        }
        return appContext;
    }

    public static Context getCachedContext() {
        return cachedContext;
    }

    public static void setAppContext(Context context) {
        // A null context is logged and ignored, keeping any earlier one; any other context
        // replaces the stored one.
        if (context == null) {
            Log.e("ContextUtils", "app is null.");
        } else if (appContext == null) {
            appContext = context;
        } else if (appContext.equals(context)) {
        } else {
            appContext = context;
        }
    }
}
