package reactive.core.scheduler.pool;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Schedulers for work that leaves the main thread.
 */
public final class TaskSchedulers {
    private TaskSchedulers() {
    }

    /**
     * Background work (storage, network) runs on the shared I/O thread pool.
     *
     * @return the background scheduler
     */
    public static Scheduler background() {
        return Schedulers.io();
    }
}
