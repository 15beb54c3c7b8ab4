/*
 * Checks ReadWriteBus delivery on a single-thread notifier executor. Three subscribers are added:
 * a under "login", b under "logout", and c under "login", which throws. After "alice" is posted, a
 * is removed and "bob" is posted. The executor is then shut down and drained before the results
 * are read.
 */
package com.huawei.audiodevicekit.kitutils.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** A posted event reaches the subscribers of its type; a failing subscriber gets the error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadWriteBusTest {
    @Test
    public void postReachesSubscribersOfItsTypeOnly() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Bus<String> bus = ReadWriteBus.builder().name("test").notifierExecutor(executor).build();
        List<String> seen = new CopyOnWriteArrayList<>();
        bus.subscribe("login", "a", (Event<String>) seen::add);
        bus.subscribe("logout", "b", (Event<String>) event -> seen.add("wrong " + event));
        bus.subscribe("login", "c", new Event<String>() {
            @Override
            public void onEvent(String event) {
                throw new IllegalStateException("broken");
            }

            @Override
            public void onError(Exception e, Object... args) {
                seen.add(e.getMessage() + " " + args[0]);
            }
        });
        // Reaches a and c: a records "alice", and c's exception goes to its onError, whose first
        // argument is the event, giving "broken alice".
        bus.post("login", "alice");
        bus.unsubscribe("login", "a");
        // With a gone, only c is notified, adding "broken bob"; b never fires, so exactly three
        // entries are expected.
        bus.post("login", "bob");
        // shutdown lets the queued notifications finish, and awaitTermination blocks until they
        // have, so seen is complete when it is checked.
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(3, seen.size());
        assertTrue(seen.contains("alice"));
        assertTrue(seen.contains("broken alice"));
        assertTrue(seen.contains("broken bob"));
    }
}
