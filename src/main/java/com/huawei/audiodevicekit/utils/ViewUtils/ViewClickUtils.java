/*
 * Attaches click listeners that drop clicks the shared ClickGuard instance judges too close
 * together, then run the given action. Two core setters do the work: one passes a caller-given
 * debounce time to isThrottled, the other calls isDoubleClick with no interval of its own. Every
 * other public method only forwards to one of them. A null view is ignored. A null action still
 * installs a listener, which replaces any earlier one and does nothing.
 */
package com.huawei.audiodevicekit.utils.ViewUtils;

import android.view.View;

import com.huawei.audiodevicekit.utils.ClickGuard;

public class ViewClickUtils {

    public static void setThrottledClickListener(View view, long debounceTime, Runnable runnable) {
        if (view == null) return;
        // The ClickGuard check runs inside the listener on each click, with the view and
        // debounceTime, and a click it reports as throttled is dropped.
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

    public static void setClickListener(View view, Runnable runnable) {
        if (view == null) return;
        view.setOnClickListener(v -> {
            if (runnable == null) {
                return;
            }
            // No interval is passed here, so the window is whatever ClickGuard applies in
            // isDoubleClick.
            if (ClickGuard.getInstance().isDoubleClick(view)) {
                return;
            }
            runnable.run();
        });
    }

    /**
     * A click action; also usable where a Runnable is wanted.
     */
    public interface IProcessClick extends Runnable {
        void click();

        @Override
        default void run() {
            // Lets an IProcessClick be handed to the setters here, which take a Runnable; running
            // it calls click.
            click();
        }
    }

    /**
     * Without an interval this uses the double-click guard; the overload with debounceTime uses
     * the throttled setter.
     */
    public static void setOnClickListener(View view, Runnable runnable) {
        setClickListener(view, runnable);
    }

    public static void setOnClickListener(View view, long debounceTime, Runnable runnable) {
        setThrottledClickListener(view, debounceTime, runnable);
    }

    public static void setOnClick(View view, Runnable runnable) {
        setClickListener(view, runnable);
    }

    public static void setClickAction(View view, Runnable runnable) {
        setClickListener(view, runnable);
    }

    public static void bindClick(View view, Runnable runnable) {
        setClickListener(view, runnable);
    }

    public static void setSafeClick(View view, Runnable runnable) {
        setClickListener(view, runnable);
    }

    public static void setSafeClickListener(View view, Runnable runnable) {
        setClickListener(view, runnable);
    }

    public static void setSingleClickListener(View view, Runnable runnable) {
        setClickListener(view, runnable);
    }

    public static void setOnSingleClickListener(View view, Runnable runnable) {
        setClickListener(view, runnable);
    }

    /**
     * Takes no debounce time and uses the same double-click guard as setClickListener.
     */
    public static void setDebounceClickListener(View view, Runnable runnable) {
        setClickListener(view, runnable);
    }

    public static void setOnClickWithInterval(View view, long debounceTime, Runnable runnable) {
        setThrottledClickListener(view, debounceTime, runnable);
    }

    public static void setClickListenerWithInterval(View view, long debounceTime, Runnable runnable) {
        setThrottledClickListener(view, debounceTime, runnable);
    }

    /**
     * Forwards to the throttled setter; an accepted click runs the action at once, not after
     * debounceTime.
     */
    public static void setDelayedClick(View view, long debounceTime, Runnable runnable) {
        setThrottledClickListener(view, debounceTime, runnable);
    }

    public static void setOnSingleClick(View view, long debounceTime, Runnable runnable) {
        setThrottledClickListener(view, debounceTime, runnable);
    }
}
