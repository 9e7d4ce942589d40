/*
 * Turns beacon scan results delivered by intent into engine events. handleIntent checks the
 * product region and the intent, then passes each reported beacon to handleBeacon. handleBeacon
 * compares the beacon id against the beaconIdPrefix stored in every cached beacon event, and for
 * each match hands a built Event to EventProxy. The cache is the static eventCaches map shared
 * with BeaconEvent. It is loaded from the database by type the first time it is needed here, and
 * kept in memory afterwards.
 */
package com.huawei.wisefunction.trigger;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONPath;
import com.huawei.hms.nearby.message.BeaconInfo;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.bean.EventCache;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.exception.TipIllegalArgumentException;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.service.BackgroundService;
import com.huawei.wisefunction.sqlite.EventCacheDao;
import com.huawei.wisefunction.trigger.proxy.EventProxy;
import com.huawei.wisefunction.util.ApiParamValidator;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;
import com.huawei.wisefunction.util.SystemPropertiesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.annotation.Nullable;

public class BeaconEventService extends BackgroundService {
    public static final String SCAN_ONFOUND_FLAG_KEY = "SCAN_ONFOUND_FLAG";

    public static final String SCAN_BEACON_KEY = "SCAN_BEACON";

    /**
     * Keyed by event identifier, and null until first loaded here or in BeaconEvent; both classes
     * read and write this static field directly.
     */
    public static Map<String, EventCache> eventCaches;

    public BeaconEventService() {
        super("BeaconEventService");
    }

    @Override
    public void handleIntent(@Nullable Intent intent) {
        // Intents are handled only when the product region equals CN, ignoring case; any other
        // region drops the intent.
        if (!"CN".equalsIgnoreCase(SystemPropertiesUtil.getProductRegion())) {
            Logger.error("FGC_Event", "BeaconEventService#not china rom");
            return;
        }
        if (intent == null) {
            Logger.error("FGC_Event", "illegal intent");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        // When the base class's handleSafeIntent returns true, the intent is not treated as a scan
        // result.
        if (handleSafeIntent(safeIntent)) {
            return;
        }
        // The found flag defaults to 0 when the extra is absent, and goes unchanged into each
        // event's extension map.
        int onFoundFlag = safeIntent.getIntExtra(SCAN_ONFOUND_FLAG_KEY, 0);
        Logger.info("FGC_Event", "beaconEvent onFound:" + onFoundFlag);
        List<BeaconInfo> beaconList = safeIntent.getParcelableArrayListExtra(SCAN_BEACON_KEY);
        if (beaconList == null) {
            Logger.info("FGC_Event", "beaconList is null");
            return;
        }
        HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("receive beacon_event_fence");
        if (eventCaches == null) {
            eventCaches = EventCacheDao.getInstance().queryByType("beaconEvent");
        }
        // Only the first 1000 beacons of one intent are processed; the rest of a longer list is
        // ignored without a log.
        for (int i = 0; i < Math.min(1000, beaconList.size()); i++) {
            BeaconInfo beaconInfo = beaconList.get(i);
            handleBeacon(beaconInfo, onFoundFlag);
        }
    }

    /**
     * One beacon can match several cached events, and each match produces its own event. A
     * malformed cache entry (empty message, non-string prefix, empty scenario id, flow id or event
     * name) is logged and skipped, and the loop goes on.
     */
    public final void handleBeacon(BeaconInfo beaconInfo, int onFoundFlag) {
        if (beaconInfo == null) {
            Logger.error("FGC_Event", "beaconEventService#beacon info is null");
            return;
        }
        try {
            // The beacon id's size is validated first; a rejected id is logged and the whole
            // beacon is ignored.
            ApiParamValidator.checkStringSize(beaconInfo.getBeaconId());
        } catch (TipIllegalArgumentException ex) {
            Logger.error("FGC_Event", "handleBeaconInfo TipIllegalArgumentException");
            return;
        }

        String maskedBeaconId = maskBeaconId(beaconInfo.getBeaconId());
        Logger.info("FGC_Event", "handle beaconId#" + maskedBeaconId);
        for (EventCache eventCache : eventCaches.values()) {
            String eventMsg = eventCache.getEventMessage();
            if (TextUtils.isEmpty(eventMsg)) {
                Logger.error("FGC_Event", "illegal eventMsg");
                continue;
            }
            Object field = JSONPath.read(eventMsg, "$." + "beaconIdPrefix");
            if (!(field instanceof String)) {
                Logger.error("FGC_Event", "illegal prefix");
                continue;
            }
            String prefix = ((String) field);
            // Matching is a case-insensitive startsWith using Locale.ROOT, so the result does not
            // depend on the device locale. For example, id "AB12CD" matches prefix "ab12". An
            // empty prefix matches every non-blank id.
            if (StringUtils.isBlank(beaconInfo.getBeaconId())
                    || !beaconInfo.getBeaconId().toLowerCase(Locale.ROOT)
                    .startsWith(prefix.toLowerCase(Locale.ROOT))) {
                continue;
            }
            String scenarioId = eventCache.getScenarioId();
            if (TextUtils.isEmpty(scenarioId)) {
                Logger.error("FGC_Event", "illegal scenarioId");
                continue;
            }
            Logger.info("FGC_Event", "match sid#" + StringUtils.maskSensitive(scenarioId));
            String flowId = eventCache.getFlowId();
            if (TextUtils.isEmpty(flowId)) {
                Logger.error("FGC_Event", "illegal flowId");
                continue;
            }
            String vid = eventCache.getVirtualAppId();
            String vidIndicator = TextUtils.isEmpty(vid) ? "" : ", vid#" + StringUtils.maskSensitive(vid);

            Logger.info("FGC_Event", "match fid#" + StringUtils.maskSensitive(flowId) + vidIndicator);
            String eventName = eventCache.getEventName();
            if (TextUtils.isEmpty(eventName)) {
                Logger.error("FGC_Event", "illegal ruleId");
                continue;
            }
            Logger.info("FGC_Event", "match event name#" + StringUtils.maskSensitive(eventName));
            Event event = new Event();

            // The event copies flow, scenario, event name and abstract from the cache, and adds
            // virtualAppId only when it is non-empty. The beacon-specific data goes into the
            // nested extension map.
            event.set("fgc.event_notification", Boolean.FALSE);
            event.set("flowId", flowId);
            event.set("scenarioId", scenarioId);
            String virtualAppId = eventCache.getVirtualAppId();
            if (!TextUtils.isEmpty(virtualAppId)) {
                event.set("virtualAppId", virtualAppId);
            }
            event.set("eventName", eventName);
            event.set("from", "huawei.ca");
            event.set("eventAbstract", eventCache.getEventAbstract());

            HashMap<String, Object> next = new HashMap<>();
            next.put("beaconId", beaconInfo.getBeaconId());
            next.put("beaconOnFoundFlag", onFoundFlag);
            event.set("extension", next);
            EventProxy.ProxyHolder.INSTANCE.handleEvent(event);
        }
    }

    /**
     * Used only for log output; the unmasked id is still put into the event's extension.
     */
    public static String maskBeaconId(String beaconId) {
        return Anonymizer.maskCommonString(beaconId, 0, 10);
    }
}
