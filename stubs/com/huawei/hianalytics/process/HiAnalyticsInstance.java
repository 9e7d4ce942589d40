// Stand-in for the analytics SDK's reporting instance (outside SDK). No collection server is
// reachable from this host: events are queued, and a report sends nothing and empties the queue.
package com.huawei.hianalytics.process;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HiAnalyticsInstance {
    private final String tag;
    private final HiAnalyticsConfig operConf;
    private final HiAnalyticsConfig maintConf;
    private final List<String> pendingEvents = new ArrayList<>();
    private String appId = "";

    private HiAnalyticsInstance(String tag, Builder builder) {
        this.tag = tag;
        this.operConf = builder.operConf;
        this.maintConf = builder.maintConf;
    }

    public void setAppid(String appId) {
        this.appId = appId;
    }

    public synchronized void onEvent(int type, String eventId, LinkedHashMap<String, String> data) {
        pendingEvents.add(type + ":" + eventId + ":" + data);
    }

    /**
     * In this stub a stream event is queued and dropped at once by onReport, so nothing leaves the
     * device, whereas the real SDK uploads a stream event straight away.
     */
    public void onStreamEvent(int type, String eventId, LinkedHashMap<String, String> data) {
        onEvent(type, eventId, data);
        onReport(type);
    }

    public synchronized void onReport(int type) {
        pendingEvents.clear();
    }

    public static class Builder {
        private final Context context;
        private HiAnalyticsConfig operConf;
        private HiAnalyticsConfig maintConf;

        public Builder(Context context) {
            this.context = context;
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
            HiAnalyticsInstance instance = new HiAnalyticsInstance(tag, this);
            HiAnalyticsManager.register(tag, instance);
            return instance;
        }

        public HiAnalyticsInstance refresh(String tag) {
            return new HiAnalyticsInstance(tag, this);
        }
    }
}
