package com.huawei.hianalytics.process;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for the HiAnalytics SDK's HiAnalyticsInstance (Huawei analytics, not served by a public
 * registry). It does what the SDK does on the phone without the network: onEvent and onResume queue
 * the event locally ({@link #getQueued()}), onReport hands the queued events of that channel over
 * (here: into the process-wide {@link #getReported()} log instead of the channel's collect URL),
 * clearData drops what is queued.
 */
public class HiAnalyticsInstance {
    private static final List<Event> REPORTED = Collections.synchronizedList(new ArrayList<>());

    private static final List<HiAnalyticsInstance> INSTANCES = Collections.synchronizedList(new ArrayList<>());

    private final List<Event> pending = new ArrayList<>();

    private HiAnalyticsInstance() {
        INSTANCES.add(this);
    }

    /**
     * Events queued and not yet reported by any instance in this process, oldest first per
     * instance.
     */
    public static List<Event> getQueued() {
        List<Event> queued = new ArrayList<>();
        synchronized (INSTANCES) {
            for (HiAnalyticsInstance instance : INSTANCES) {
                synchronized (instance) {
                    queued.addAll(instance.pending);
                }
            }
        }
        return queued;
    }

    /**
     * Events handed over by onReport of any instance in this process, oldest first.
     */
    public static List<Event> getReported() {
        synchronized (REPORTED) {
            return new ArrayList<>(REPORTED);
        }
    }

    /**
     * The events are not sent anywhere, so the app id changes nothing.
     */
    public void setAppid(String appid) {
    }

    /**
     * Queues one event on channel type (0 operation, 1 maintenance).
     */
    public synchronized void onEvent(int type, String eventId, LinkedHashMap<String, String> data) {
        pending.add(new Event(type, eventId, new LinkedHashMap<>(data == null ? new LinkedHashMap<>() : data)));
    }

    /**
     * Queues a page-resume record carrying the page data.
     */
    public synchronized void onResume(Context context, LinkedHashMap<String, String> data) {
        pending.add(new Event(0, "$resume", new LinkedHashMap<>(data == null ? new LinkedHashMap<>() : data)));
    }

    /**
     * Hands over every queued event of channel type.
     */
    public synchronized void onReport(int type) {
        List<Event> sent = new ArrayList<>();
        for (Event event : pending) {
            if (event.type == type) {
                sent.add(event);
            }
        }
        pending.removeAll(sent);
        REPORTED.addAll(sent);
    }

    public synchronized void clearData() {
        pending.clear();
    }

    /**
     * One recorded event.
     */
    public static final class Event {
        public final int type;

        public final String eventId;

        public final LinkedHashMap<String, String> data;

        Event(int type, String eventId, LinkedHashMap<String, String> data) {
            this.type = type;
            this.eventId = eventId;
            this.data = data;
        }
    }

    /**
     * Builds an instance for one app tag.
     */
    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * The channel configs name only where events would be collected, so this and the next change nothing.
         */
        public Builder setOperConf(HiAnalyticsConfig operConf) {
            return this;
        }

        public Builder setMaintConf(HiAnalyticsConfig maintConf) {
            return this;
        }

        public HiAnalyticsInstance create(String tag) {
            return new HiAnalyticsInstance();
        }
    }
}
