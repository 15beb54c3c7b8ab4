/*
 * Runs Runnable tasks on a ThreadPoolExecutor that is built on first use and rebuilt whenever it
 * is shut down or terminated, sized by the core and maximum counts passed to the constructor;
 * ExecutorHolder supplies the shared 10-by-10 instance.
 */
package com.huawei.audiodevicekit.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A task executor
 */
public class TaskExecutor {
    private ThreadPoolExecutor executor;

    private int corePoolSize;

    private int maxPoolSize;

    TaskExecutor(int maxExecutorCount, int maxConcurrentThread) {
        corePoolSize = maxExecutorCount;
        maxPoolSize = maxConcurrentThread;
    }

    private void ensureExecutor() {
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            synchronized (TaskExecutor.class) {
                if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                    TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                    long keepAliveTime = 3000L;
                    // The deque is unbounded, so tasks beyond the core threads wait in the queue
                    // instead of adding threads, and the keep-alive only matters for threads above
                    // the core count.
                    BlockingQueue<Runnable> blockingQueue = new LinkedBlockingDeque<Runnable>();
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();
                    RejectedExecutionHandler rejectedExecutionHandler = new ThreadPoolExecutor.DiscardPolicy();
                    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, timeUnit, blockingQueue,
                            threadFactory, rejectedExecutionHandler);
                }
            }
        }
    }

    public void execute(Runnable task) {
        ensureExecutor();
        executor.execute(task);
    }

    public void remove(Runnable task) {
        ensureExecutor();
        // Removes only tasks still waiting in the queue; a task already running is unaffected.
        executor.remove(task);
    }
}
