/*
 * Every public overload funnels into the private String show method, which checks the context and
 * text, prefers the application context and builds the toast on the main thread. A single static
 * currentToast is shared by all callers, so each new message cancels the one before it, and calls
 * from worker threads are posted to the main looper.
 */
package com.huawei.audiodevicekit.uikit.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * Shows toast messages from any thread; a new message replaces the one still showing.
 */
public final class ToastUtils {
    private static final String TAG = "ToastUtils";

    /**
     * Bound to the main looper so background callers can hand the toast work to the UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Read and written only inside the task, which always runs on the main thread, so no locking
     * is needed.
     */
    private static Toast currentToast;

    private ToastUtils() {
    }

    public static void showShortToast(int resId) {
        showShortToast(ContextUtils.getAppContext(), resId);
    }

    public static void showShortToast(String text) {
        showShortToast(ContextUtils.getAppContext(), text);
    }

    public static void showShortToast(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(int resId) {
        showLongToast(ContextUtils.getAppContext(), resId);
    }

    public static void showLongToast(String text) {
        showLongToast(ContextUtils.getAppContext(), text);
    }

    public static void showLongToast(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /**
     * The context must be checked before getString, because the id is resolved through it; the
     * text then goes through the same checks as a String.
     */
    private static void show(Context context, int resId, int duration) {
        if (context == null) {
            LogUtils.w(TAG, "no context for toast");
            return;
        }
        show(context, context.getString(resId), duration);
    }

    private static void show(Context context, String text, int duration) {
        // A null context or a null or empty text only logs and returns, leaving any toast already
        // showing untouched.
        if (context == null || TextUtils.isEmpty(text)) {
            LogUtils.w(TAG, "no context or empty toast text");
            return;
        }
        // The application context outlives the activity that asked for the toast.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable task = () -> {
            // Cancelling first means that rapid calls end with only the latest message on screen.
            if (currentToast != null) {
                currentToast.cancel();
            }
            currentToast = Toast.makeText(appContext, text, duration);
            currentToast.show();
        };
        // On the main thread the toast is shown before this method returns; from any other thread
        // it is posted and shown later, in the order of posting.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }
}
