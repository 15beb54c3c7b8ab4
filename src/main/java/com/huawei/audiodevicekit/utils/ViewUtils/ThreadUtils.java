/*
 * Runs Runnables on the Android main thread in two ways. RxJava streams return a Disposable that
 * cancels the work, and a shared main-looper Handler returns nothing. All Rx paths end in two
 * builders: a single delayed emission (runAfterDelayWithUnit) and an interval timer
 * (scheduleTimerWithUnit). Timing runs on the io scheduler, and each emission is observed on the
 * main thread, where the Runnable runs. Handler paths either run inline when already on the main
 * thread or queue a message. Most other public methods only forward to these with a fixed unit.
 */
package com.huawei.audiodevicekit.utils.ViewUtils;

import android.os.Handler;
import android.os.Looper;

import com.huawei.audiodevicekit.utils.LogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ThreadUtils {
    /**
     * Bound to the main looper when the class loads, so each post and postDelayed below queues on
     * the main thread whatever the calling thread; work posted here cannot be cancelled through
     * this class.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Period is one second with no initial delay, so the first run comes almost at once, then
     * about every second until the returned Disposable is disposed.
     */
    public static Disposable runEverySecond(Runnable runnable) {
        return runPeriodically(runnable, 1L);
    }

    /**
     * The delay is in seconds; e.g. delay 3 runs the Runnable once on the main thread about three
     * seconds later.
     */
    public static Disposable runAfterDelay(final Runnable runnable, long delay) {
        return runAfterDelayWithUnit(runnable, delay, TimeUnit.SECONDS);
    }

    public static Disposable runAfterDelayWithUnit(final Runnable runnable, long delay, TimeUnit timeUnit) {
        // The emitted item only triggers the run and is ignored; delay shifts its emission,
        // observeOn hands it to the main thread, and the Runnable runs once. Disposing before the
        // delay ends cancels the run, and an exception thrown by the Runnable goes to the error
        // consumer, which logs it.
        return Observable.just("这里仅仅是一个占位符")
                .delay(delay, timeUnit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        consumer -> runnable.run(),
                        throwable -> {
                            LogUtils.i("RxjavaHelper", "throwable = " + throwable);
                            throwable.printStackTrace();
                        }
                );
    }


    /**
     * Runs once on the main thread with no delay. Failures are logged without a stack trace,
     * unlike the other methods.
     */
    public static Disposable handleDataOnUIThread(final Runnable runnable) {
        // There is no delay operator, yet the run is still asynchronous: observeOn queues it on
        // the main thread even when called from there, rather than running it inline.
        return Observable.just("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        consumer -> runnable.run(),
                        throwable -> {
                            LogUtils.e("handleDataOnUIThread fail! throwable = " + throwable);
                        }
                );
    }

    /**
     * The period is in seconds, and the first run comes with no initial delay.
     */
    public static Disposable runPeriodically(final Runnable runnable, long period) {
        return scheduleTimer(0, runnable, period);
    }

    /**
     * Both initialDelay and period are in seconds; e.g. (5, r, 10) runs r at about 5 s, 15 s, 25 s
     * and on until disposed.
     */
    public static Disposable scheduleTimer(long initialDelay, final Runnable runnable, long period) {
        return scheduleTimerWithUnit(initialDelay, runnable, period, TimeUnit.SECONDS);
    }

    /**
     * @param initialDelay 启动延迟
     * @param runnable     定时任务
     * @param period       定时任务触发间隔
     * @param timeUnit     时间单位
     */
    public static Disposable scheduleTimerWithUnit(long initialDelay,
                                           final Runnable runnable,
                                           long period,
                                           TimeUnit timeUnit) {
        // interval emits 0, 1, 2 and on, first after initialDelay and then every period; the tick
        // value is ignored. The timer never ends by itself, so the caller must keep the Disposable
        // to stop it, and if the Runnable throws, the error is logged and the subscription ends
        // with no further ticks.
        return Observable.interval(initialDelay, period, timeUnit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        aLong -> runnable.run(),
                        throwable -> {
                            LogUtils.i("RxjavaHelper", "throwable = " + throwable);
                            throwable.printStackTrace();
                        }
                );
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        // Comparing loopers detects the main thread; a thread with no looper gives null and takes
        // the post branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Runs later on the main thread, after messages already queued there.
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runInMain(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /**
     * Always queues on the main thread, even when called there.
     */
    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void postToMainThread(Runnable runnable) {
        post(runnable);
    }

    /**
     * The delay is in milliseconds.
     */
    public static void postDelayed(Runnable runnable, long delay) {
        MAIN_HANDLER.postDelayed(runnable, delay);
    }

    public static void postDelayed(Runnable runnable, long delay, TimeUnit timeUnit) {
        // Converts to milliseconds first; e.g. 2 with SECONDS becomes 2000 ms.
        MAIN_HANDLER.postDelayed(runnable, timeUnit.toMillis(delay));
    }

    public static void postDelayedSeconds(Runnable runnable, long seconds) {
        postDelayed(runnable, seconds, TimeUnit.SECONDS);
    }

    /**
     * Queues on the main thread, where every helper of this class delivers (its callers hand it view updates
     * from Bluetooth callbacks).
     */
    public static void execute(Runnable runnable) {
        post(runnable);
    }

    /**
     * Queues on the main thread after the delay in milliseconds.
     */
    public static void executeDelayed(Runnable runnable, long delay) {
        postDelayed(runnable, delay);
    }

    /**
     * Forwards to runAfterDelayWithUnit, like schedule and scheduleDelayed below; the returned
     * Disposable cancels the pending run.
     */
    public static Disposable runDelayed(Runnable runnable, long delay, TimeUnit timeUnit) {
        return runAfterDelayWithUnit(runnable, delay, timeUnit);
    }

    public static Disposable schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        return runAfterDelayWithUnit(runnable, delay, timeUnit);
    }

    public static Disposable scheduleDelayed(Runnable runnable, long delay, TimeUnit timeUnit) {
        return runAfterDelayWithUnit(runnable, delay, timeUnit);
    }

    /**
     * Runs now and then every second until disposed.
     */
    public static Disposable schedule(Runnable runnable) {
        return runEverySecond(runnable);
    }

    public static Disposable runPeriodically(Runnable runnable) {
        return runEverySecond(runnable);
    }

    /**
     * Forwards to scheduleTimerWithUnit with a unit chosen by the caller, as schedulePeriodic
     * does.
     */
    public static Disposable runPeriodically(long initialDelay, Runnable runnable, long period, TimeUnit timeUnit) {
        return scheduleTimerWithUnit(initialDelay, runnable, period, timeUnit);
    }

    public static Disposable schedulePeriodic(long initialDelay, Runnable runnable, long period, TimeUnit timeUnit) {
        return scheduleTimerWithUnit(initialDelay, runnable, period, timeUnit);
    }
}
