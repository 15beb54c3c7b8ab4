package com.huawei.audiodevicekit.utils.ViewUtils;

import com.huawei.audiodevicekit.utils.LogUtils;

import e.a.a.a.b.b;
import e.a.a.b.f_2;
import e.a.a.c.c_2;
import e.a.a.j.a;

import java.util.concurrent.TimeUnit;

public class ThreadUtils {

    /**
     * The first run is immediate, then one runs every second; the seconds unit comes from
     * scheduleTimer.
     */
    public static c_2 runEverySecond(Runnable runnable) {
        return runPeriodically(runnable, 1L);
    }

    /**
     * The delay is in seconds and the runnable runs once. runnable must be non-null, because it is
     * dereferenced when the delay ends.
     */
    public static c_2 runAfterDelay(final Runnable runnable, long delay) {
        return runAfterDelayWithUnit(runnable, delay, TimeUnit.SECONDS);
    }

    public static c_2 runAfterDelayWithUnit(final Runnable runnable, long delay, TimeUnit timeUnit) {
        // The emitted string is never read; only the runnable's side effects matter.
        return f_2.t("这里仅仅是一个占位符")
                .d(delay, timeUnit)
                .D(a.b())
                .u(b.d())
                .A(
                        consumer -> runnable.run(),
                        throwable -> {
                            LogUtils.i("RxjavaHelper", "throwable = " + throwable);
                            throwable.printStackTrace();
                        }
                );
    }


    /**
     * Runs once with no delay. Failures are logged without a stack trace, unlike the other
     * methods.
     */
    public static c_2 runInBackground(final Runnable runnable) {
        return f_2.t("")
                .D(a.b())
                .u(b.d())
                .A(
                        consumer -> runnable.run(),
                        throwable -> {
                            LogUtils.e("handleDataOnUIThread fail! throwable = " + throwable);
                        }
                );
    }

    public static c_2 runPeriodically(final Runnable runnable, long period) {
        return scheduleTimer(0, runnable, period);
    }

    public static c_2 scheduleTimer(long initialDelay, final Runnable runnable, long period) {
        return scheduleTimerWithUnit(initialDelay, runnable, period, TimeUnit.SECONDS);
    }

    /**
     * @param initialDelay 启动延迟
     * @param runnable     定时任务
     * @param period       定时任务触发间隔
     * @param timeUnit     时间单位
     */
    public static c_2 scheduleTimerWithUnit(long initialDelay,
                                           final Runnable runnable,
                                           long period,
                                           TimeUnit timeUnit) {
        // initialDelay and period share timeUnit. The tick value passed to the callback is
        // ignored.
        return f_2.r(initialDelay, period, timeUnit)
                .D(a.b())
                .u(b.d())
                .A(
                        aLong -> runnable.run(),
                        throwable -> {
                            LogUtils.i("RxjavaHelper", "throwable = " + throwable);
                            throwable.printStackTrace();
                        }
                );
    }
}
