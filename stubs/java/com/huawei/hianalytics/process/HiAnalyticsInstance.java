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
 * (here: into the process-wide {@link #getReported()} log instead of the collect URL), clearData
 * drops what is queued.
 */
public class HiAnalyticsInstance {
    private static final List<Event> REPORTED = Collections.synchronizedList(new ArrayList<>());

    private static final List<HiAnalyticsInstance> INSTANCES = Collections.synchronizedList(new ArrayList<>());

    private final String tag;

    private final HiAnalyticsConfig operConf;

    private final HiAnalyticsConfig maintConf;

    private final List<Event> pending = new ArrayList<>();

    private String appid;

    private HiAnalyticsInstance(String tag, HiAnalyticsConfig operConf, HiAnalyticsConfig maintConf) {
        this.tag = tag;
        this.operConf = operConf;
        this.maintConf = maintConf;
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

    public void setAppid(String appid) {
        this.appid = appid;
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
     * Hands over every queued event of channel type, with the collect URL of that channel.
     */
    public synchronized void onReport(int type) {
        HiAnalyticsConfig conf = type == 1 ? maintConf : operConf;
        List<Event> sent = new ArrayList<>();
        for (Event event : pending) {
            if (event.type == type) {
                sent.add(event);
            }
        }
        pending.removeAll(sent);
        for (Event event : sent) {
            REPORTED.add(event.withTarget(appid, tag, conf == null ? null : conf.getCollectURL()));
        }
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

        public final String appid;

        public final String tag;

        public final String collectUrl;

        Event(int type, String eventId, LinkedHashMap<String, String> data) {
            this(type, eventId, data, null, null, null);
        }

        private Event(int type, String eventId, LinkedHashMap<String, String> data, String appid, String tag,
            String collectUrl) {
            this.type = type;
            this.eventId = eventId;
            this.data = data;
            this.appid = appid;
            this.tag = tag;
            this.collectUrl = collectUrl;
        }

        Event withTarget(String appid, String tag, String collectUrl) {
            return new Event(type, eventId, data, appid, tag, collectUrl);
        }
    }

    /**
     * Builds an instance for one app tag.
     */
    public static class Builder {
        private HiAnalyticsConfig operConf;

        private HiAnalyticsConfig maintConf;

        public Builder(Context context) {
        }

        public Builder setOperConf(HiAnalyticsConfig operConf) {
            this.operConf = operConf;
            return this;
        }

        public Builder setMaintConf(HiAnalyticsConfig maintConf) {
            this.maintConf = maintConf;
            return this;
        }

        public HiAnalyticsInstance create(String tag) {
            return new HiAnalyticsInstance(tag, operConf, maintConf);
        }
    }
}
