package com.huawei.audiodevicekit.utils.ViewUtils;

import android.view.View;

import com.huawei.audiodevicekit.utils.ClickGuard;

public class ViewClickUtils {

    /**
     * Replaces the view's existing click listener, and a null view is skipped. A null runnable
     * still installs a listener that swallows clicks.
     */
    public static void setThrottledClickListener(View view, long debounceTime, Runnable runnable) {
        if (view == null) return;
        view.setOnClickListener(v -> {
            if (runnable == null) {
                return;
            }
            if (ClickGuard.getInstance().isThrottled(view, debounceTime)) {
                return;
            }
            runnable.run();
        });
    }

    /**
     * Same as above, but ClickGuard's double-click check decides which clicks are dropped.
     */
    public static void setClickListener(View view, Runnable runnable) {
        if (view == null) return;
        view.setOnClickListener(v -> {
            if (runnable == null) {
                return;
            }
            if (ClickGuard.getInstance().isDoubleClick(view)) {
                return;
            }
            runnable.run();
        });
    }

}
