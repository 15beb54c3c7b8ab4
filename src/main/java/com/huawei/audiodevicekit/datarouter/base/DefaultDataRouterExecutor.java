package com.huawei.audiodevicekit.datarouter.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.plugin.Plugin;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The data router executor: a pool of daemon threads that grows with the waiting tasks (a collector
 * may block a thread while it waits for the headset) and drops idle threads after a minute.
 */
public class DefaultDataRouterExecutor extends ThreadPoolExecutor implements DataRouterExecutor,
        Plugin<DataRouterExecutor> {
    private static final long KEEP_ALIVE_SECONDS = 60L;

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

    public DefaultDataRouterExecutor() {
        super(0, Integer.MAX_VALUE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new SynchronousQueue<>(), runnable -> {
            Thread thread = new Thread(runnable, "DataRouter-" + THREAD_COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    @Override
    public int priority() {
        return Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public DataRouterExecutor provide(@Nullable DataRouterExecutor arg) {
        return this;
    }
}
