/*
 * Registers and unregisters a beacon trigger. Registration reads a beacon id prefix from the event
 * arguments, stores the event in the persistent event cache and starts a timed beacon scan for
 * that prefix. The in-memory map BeaconEventService.eventCaches is shared with the service that
 * matches scan results. Each save or remove here updates that map, or loads it from the database
 * by type if it is still null. Unregistration removes the cache entry first, then stops scanning
 * only when hasNoOtherPrefixes allows it.
 */
package com.huawei.wisefunction.trigger;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.huawei.wisefunction.bean.EventCache;
import com.huawei.wisefunction.engine.EventRegistrar;
import com.huawei.wisefunction.sqlite.EventCacheDao;
import com.huawei.wisefunction.trigger.utils.AwarenessFenceRegistry;
import com.huawei.wisefunction.trigger.utils.BeaconScanManager;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.SpManager;
import com.huawei.wisefunction.util.StringUtils;

import androidx.annotation.RequiresApi;

/**
 * Beacon事件的注册与销毁
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class BeaconEvent extends EventRegistrar {
    public static final String BEACON_ID_PREFIX_KEY = "beaconIdPrefix";

    /**
     * register event, execute scan task
     */
    @Override
    public boolean register() {
        // The prefix must be a String. A missing argument or any other type fails registration
        // before anything is cached or scanned.
        Object prefix = getArg(BEACON_ID_PREFIX_KEY);
        if (!(prefix instanceof String)) {
            Logger.error("FGC_Event", "illegal beaconIdPrefix source");
            return false;
        }
        saveEventCache();
        BeaconScanManager.ManagerHolder.getInstance().enableBeaconScanWithTimer((String) prefix);
        return true;
    }

    /**
     * unregister event, cancel scan task when no cached prefix overlaps the registered one
     */
    @Override
    public void unregister() {
        // The entry is removed before the check, so this event's own prefix does not count as
        // another user of the scan.
        removeEventCache();
        if (hasNoOtherPrefixes()) {
            BeaconScanManager.ManagerHolder.getInstance().disableScanTask();
        } else {
            Logger.info("FGC_Event", "BeaconEvent#should not disable scan task");
        }
    }

    public final void saveEventCache() {
        EventCache eventCache = new EventCache();
        eventCache.setEventType("beaconEvent");
        AwarenessFenceRegistry registry = AwarenessFenceRegistry.RegistryHolder.getInstance();
        // saveEventCache and removeEventCache both pass the identifier through the registry's
        // sanitizer, so both compute the same key for the same event.
        String identifier = registry.sanitizeIdentifier(buildIdentifier());
        eventCache.setIdentifier(identifier);
        eventCache.setFlowId(flowId);
        eventCache.setScenarioId(scenarioCardId);
        eventCache.setEventName(eventName);
        eventCache.setVirtualAppId(virtualAppId);
        eventCache.setRegisterTimestamp(System.currentTimeMillis());
        eventCache.setEventAbstract(getEventAbstractCode());
        eventCache.setEventExpression(getExpression());
        eventCache.setModelType(getModelType());
        // The whole argument map is stored as JSON; parsePrefix and BeaconEventService later read
        // beaconIdPrefix back out of it.
        eventCache.setEventMessage(JSON.toJSONString(getArgMap()));
        EventCacheDao.getInstance().save(eventCache);
        // When the map is null it is reloaded from the database, which already holds the row just
        // saved. Otherwise only the new entry is put under its identifier.
        if (BeaconEventService.eventCaches == null) {
            BeaconEventService.eventCaches =
                    EventCacheDao.EventCacheDaoHolder.getInstance().queryByType("beaconEvent");
        } else {
            BeaconEventService.eventCaches.put(eventCache.getIdentifier(), eventCache);
        }
    }

    public final void removeEventCache() {
        AwarenessFenceRegistry registry = AwarenessFenceRegistry.RegistryHolder.getInstance();
        String identifier = registry.sanitizeIdentifier(buildIdentifier());
        EventCacheDao.getInstance().deleteByIdentifier(identifier);
        if (BeaconEventService.eventCaches == null) {
            BeaconEventService.eventCaches =
                    EventCacheDao.EventCacheDaoHolder.getInstance().queryByType("beaconEvent");
        } else {
            BeaconEventService.eventCaches.remove(identifier);
        }
    }

    /**
     * Returns true when the scan may stop. An empty cache gives true. A non-empty cache with no
     * registered prefix in shared preferences gives false. Otherwise the result is true only if no
     * cached prefix overlaps the registered one. Example: registered "ab" and cached "abc"
     * overlap, so the result is false and the scan stays on.
     */
    public final boolean hasNoOtherPrefixes() {
        String registeredPrefix = SpManager.SpManagerHolder.getInstance()
                .getSpString("$fgc_beacon_event", "registeredBeaconIdPrefix");
        boolean valid;
        if (BeaconEventService.eventCaches.isEmpty()) {
            valid = true;
        } else if (StringUtils.isBlank(registeredPrefix)) {
            valid = false;
        } else {
            valid = BeaconEventService.eventCaches.values().stream()
                    .map(eventCache -> parsePrefix(eventCache.getEventMessage()))
                    .filter(str -> !StringUtils.isBlank(str))
                    .noneMatch(prefix -> prefixOverlaps(registeredPrefix, prefix));
        }
        return valid;
    }

    public final String parsePrefix(String eventMsg) {
        Object field = JSONPath.read(eventMsg, "$." + BEACON_ID_PREFIX_KEY);
        if (!(field instanceof String)) {
            Logger.error("FGC_Event", "parsePrefixFromEventMsg#illegal prefix");
            return "";
        }
        return (String) field;
    }

    /**
     * Two strings overlap when either is a prefix of the other: "ab" and "abcd" overlap, while
     * "ab" and "ac" do not. The comparison is case-sensitive.
     */
    public final boolean prefixOverlaps(String prefixA, String prefixB) {
        return prefixA.startsWith(prefixB) || prefixB.startsWith(prefixA);
    }
}
