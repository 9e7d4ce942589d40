/*
 * Builds awareness fences (geo enter and exit, app lifecycle, instant and daily time, connected
 * Bluetooth device, and custom types filled from a condition map), registers them with the
 * awareness service and unregisters them by identifier. Every register path passes the fence to
 * dispatchFence, which sends the request through the shared AwarenessConnector and blocks the
 * caller until the result waiter reports. Most public entry points sanitize the caller's
 * identifier first, so registering and later unregistering with the same raw identifier resolve to
 * the same value. The request target is either the AwarenessEventService class or the caller's
 * PendingIntent.
 */
package com.huawei.wisefunction.trigger.utils;

import android.app.PendingIntent;
import android.text.TextUtils;

import com.huawei.fgc.service.ErrorLogger;
import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.hiai.awareness.client.AwarenessResult;
import com.huawei.wisefunction.exception.FgcArgsException;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.trigger.bean.Location;
import com.huawei.wisefunction.util.AwarenessConnector;
import com.huawei.wisefunction.util.AwarenessResultWaiter;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;
import com.huawei.wisefunction.util.parambuild.ParamDispatcher;

import java.util.Map;

import unnamed.AwarenessRequest;
import unnamed.FenceResultListener;

/**
 * Registers and unregisters awareness fences.
 */
public class AwarenessFenceRegistry {

    /**
     * Value for the "accuracy" parameter of geo fences; both geo register methods fall back to it
     * when the caller passes null accuracy.
     */
    public static final String ACCURACY_MODERATE = "moderate";

    public static final String ACCURACY_HIGH = "high";

    /**
     * Connector captured once, when the instance is built; dispatchFence and unregisterCaFence
     * send through it and add its availability flag to their log lines.
     */
    public AwarenessConnector awarenessClient = AwarenessConnector.getInstance();

    public AwarenessFenceRegistry() {
    }

    /**
     * Returns the one instance held by RegistryHolder, so every caller that goes through here
     * shares the same awarenessClient.
     */
    public static AwarenessFenceRegistry getInstance() {
        return RegistryHolder.getInstance();
    }

    /**
     * Sets the same keys as createGeoFenceEnter apart from the "exit" action. The identifier is
     * applied even when it is empty, unlike the time and app fences, which skip an empty one.
     */
    public final AwarenessFence createGeoFenceExit(double longitude, double latitude, double radius, String accuracy, String identifier) {
        AwarenessFence awarenessFence = AwarenessFence.a("geo_fence");
        awarenessFence.m("action", "exit");
        awarenessFence.i("longitude", longitude);
        awarenessFence.i("latitude", latitude);
        awarenessFence.i("radius", radius);
        awarenessFence.m("accuracy", accuracy);
        awarenessFence.b = identifier;
        return awarenessFence;
    }

    /**
     * Strips every character outside ASCII letters and digits, so "room-7 b" becomes "room7b"
     * before the length bound is applied. When nothing is left, for example "--", the result is an
     * empty string. A null identifier throws NullPointerException at replaceAll.
     */
    public String sanitizeIdentifier(String identifier) {
        String sanitizedId = identifier.replaceAll("[^0-9a-zA-Z]", "");
        final int MAX_IDENTIFIER_LENGTH = 64;
        final int minLength = 1;
        int length = Math.min(sanitizedId.length(), MAX_IDENTIFIER_LENGTH);
        if (length < minLength) {
            return "";
        }
        return sanitizedId.substring(0, length - minLength);
    }

    /**
     * The fenceType label only shows up in log text; unregistration itself uses just the sanitized
     * identifier.
     */
    public void unregisterBluetoothFence(String identifier) {
        unregisterFence(identifier, "bluetoothFence");
    }

    /**
     * Sanitizes the identifier, builds the lifecycle fence and blocks in dispatchFence until the
     * service answers.
     */
    public boolean registerAppFence(String packageNames, String action, String identifier, PendingIntent pendingIntent) {
        AwarenessFence appFence = createAppLifecycleFence(packageNames, action, sanitizeIdentifier(identifier));
        return dispatchFence(buildCaRequest(appFence, pendingIntent), appFence);
    }

    /**
     * packageNames is a comma-separated list, so "a.b,c.d" becomes a two-entry whitelist. A null
     * packageNames throws at split.
     */
    public final AwarenessFence createAppLifecycleFence(String packageNames, String action, String identifier) {
        AwarenessFence awarenessFence = AwarenessFence.a("app_lifecycle_fence");
        awarenessFence.w("whitelist", packageNames.split(","));
        if ("enter".equals(action) || "exit".equals(action)) {
            awarenessFence.m("action", action);
        } else {
            // An unsupported action is only logged: the fence is still returned without an action
            // and still gets registered by registerAppFence.
            ErrorLogger.logError("app fence not support#", action, "FGC_Event");
        }
        if (!TextUtils.isEmpty(identifier)) {
            awarenessFence.b = identifier;
        }
        return awarenessFence;
    }

    /**
     * An empty identifier leaves the fence without one and only logs a warning, because fences
     * registered without an identifier can override each other.
     */
    public final AwarenessFence createTimeFenceInstant(long timestamp, String identifier) {
        AwarenessFence awarenessFence = AwarenessFence.a("time_fence");
        awarenessFence.m("mode", "instant");
        awarenessFence.l("time", timestamp);
        if (!TextUtils.isEmpty(identifier)) {
            awarenessFence.b = identifier;
        } else {
            Logger.warn("FGC_Event", "awareness fence not set identifier, may be override by other fence");
        }
        return awarenessFence;
    }

    /**
     * Same as createTimeFenceInstant but in "daily" mode, so the fence fires again every day.
     */
    public final AwarenessFence createTimeFenceDaily(long timestamp, String identifier) {
        AwarenessFence awarenessFence = AwarenessFence.a("time_fence");
        awarenessFence.m("mode", "daily");
        awarenessFence.l("time", timestamp);
        if (!TextUtils.isEmpty(identifier)) {
            awarenessFence.b = identifier;
        } else {
            Logger.warn("FGC_Event", "awareness fence not set identifier, may be override by other fence");
        }
        return awarenessFence;
    }

    /**
     * When the connector is set to use service registration, the pendingIntent argument is ignored
     * and the request targets AwarenessEventService by class name. Otherwise the PendingIntent is
     * used as given.
     */
    public final AwarenessRequest buildCaRequest(AwarenessFence awarenessFence, PendingIntent pendingIntent) {
        return AwarenessConnector.getInstance().useServiceRegistration()
            ? AwarenessRequest.ofService(awarenessFence, "com.huawei.wisefunction.trigger.service.AwarenessEventService") :
            AwarenessRequest.ofPendingIntent(awarenessFence, pendingIntent);
    }

    public void unregisterLoopTimeFence(String identifier) {
        unregisterFence(identifier, "loopTimeFence");
    }

    public final AwarenessFence createGeoFenceEnter(double longitude, double latitude, double radius, String accuracy, String identifier) {
        AwarenessFence awarenessFence = AwarenessFence.a("geo_fence");
        awarenessFence.m("action", "enter");
        awarenessFence.i("longitude", longitude);
        awarenessFence.i("latitude", latitude);
        awarenessFence.i("radius", radius);
        awarenessFence.m("accuracy", accuracy);
        awarenessFence.b = identifier;
        return awarenessFence;
    }

    /**
     * Transfer Timestamp ( milliseconds) to instant time event
     *
     * @param identifier Identifier
     * @param pendingIntent triggered intent
     * @return Whether register time event successfully
     */
    public boolean registerTimeFenceInstant(long timestamp, String identifier, PendingIntent pendingIntent) {
        // The identifier is sanitized before the fence is built, so unregisterOneTimeFence with
        // the same raw identifier resolves to the same value.
        AwarenessFence awarenessFence = createTimeFenceInstant(timestamp, sanitizeIdentifier(identifier));
        return dispatchFence(buildCaRequest(awarenessFence, pendingIntent), awarenessFence);
    }

    /**
     * A null accuracy defaults to "moderate". A null location throws NullPointerException when its
     * coordinates are read.
     */
    public boolean registerGeoFenceExit(String identifier, Location location, String accuracy, PendingIntent pendingIntent) {
        if (accuracy == null) {
            Logger.warn("FGC_Event", "no accuracy defined, use accuracy:moderate");
            accuracy = ACCURACY_MODERATE;
        }
        AwarenessFence geoFenceExit = createGeoFenceExit(location.lon, location.lat, location.radius, accuracy, sanitizeIdentifier(identifier));
        return dispatchFence(buildCaRequest(geoFenceExit, pendingIntent), geoFenceExit);
    }

    /**
     * Registers a fence the caller already built, without touching its identifier.
     */
    public final boolean registerFence(AwarenessFence awarenessFence, PendingIntent pendingIntent) {
        return dispatchFence(buildCaRequest(awarenessFence, pendingIntent), awarenessFence);
    }

    /**
     * Applies the same sanitizing as the register methods, so callers can pass the raw identifier
     * they registered with.
     */
    public void unregisterFence(String identifier, String fenceType) {
        unregisterCaFence(sanitizeIdentifier(identifier), fenceType);
    }

    // Unregisters with the identifier as given, without sanitizing it.
    public void unregisterFenceDirectly(String identifier, String fenceType) {
        unregisterCaFence(identifier, fenceType);
    }

    /**
     * Registers a fence on the named device with its state fixed to "connected". An empty
     * sanitized identifier is still applied here.
     */
    public boolean registerBluetoothDeviceFence(String address, String name, String identifier, PendingIntent pendingIntent) {
        AwarenessFence awarenessFence = AwarenessFence.a("bluetooth_device_fence")
            .m("state", "connected").m("name", name).m("address", address); // 蓝牙标识
        awarenessFence.b = sanitizeIdentifier(identifier);
        return dispatchFence(buildCaRequest(awarenessFence, pendingIntent), awarenessFence);
    }

    /**
     * Fire-and-forget: the request is sent and this method returns without waiting. The callback
     * only logs the final result, so callers never learn whether removal succeeded.
     */
    public final void unregisterCaFence(String identifier, String fenceType) {
        AwarenessRequest request = AwarenessRequest.ofUnregister(identifier);
        request.setCallback(new FenceResultListener.Callback() {
            @Override
            public void onResult(AwarenessResult result) {
                HiAnalyticsReporter.getInstance().logInfo(
                    "unregister CA fenceType#" + fenceType + " identifier#" + StringUtils.maskSensitive(identifier)
                        + " result#" + result.c());
            }
        });
        // This flag only says whether the request was dispatched; the real outcome arrives later
        // in the callback above.
        boolean result = awarenessClient.queryAwareness(request);
        HiAnalyticsReporter.getInstance().logInfo(
            new StringBuilder("dispatch unregister CA fenceType#").append(fenceType)
                .append(" identifier#")
                .append(StringUtils.maskSensitive(identifier))
                .append(" result#")
                .append(result)
                .append(", is CA connected#")
                .append(awarenessClient.isServiceAvailable())
                .toString());
    }

    /**
     * Unlike buildCaRequest, the target here depends on whether pendingIntent is null, not on the
     * connector's service-registration setting.
     */
    public boolean registerTimeFenceDaily(long timestamp, String identifier, PendingIntent pendingIntent) {
        AwarenessFence awarenessFence = createTimeFenceDaily(timestamp, sanitizeIdentifier(identifier));
        AwarenessRequest req = (null != pendingIntent) ? AwarenessRequest.ofPendingIntent(awarenessFence, pendingIntent) :
            AwarenessRequest.ofService(awarenessFence, "com.huawei.wisefunction.trigger.service.AwarenessEventService");
        return dispatchFence(req, awarenessFence);
    }

    public boolean registerGeoFenceEnter(String identifier, Location location, String accuracy, PendingIntent pendingIntent) {
        if (accuracy == null) {
            Logger.warn("FGC_Event", "no accuracy defined, use accuracy:moderate");
            accuracy = ACCURACY_MODERATE;
        }
        AwarenessFence geoFenceEnter = createGeoFenceEnter(location.lon, location.lat, location.radius, accuracy, sanitizeIdentifier(identifier));
        return dispatchFence(buildCaRequest(geoFenceEnter, pendingIntent), geoFenceEnter);
    }

    /**
     * Each String-keyed entry of fenceConditions is written into the fence by the ParamDispatcher
     * chain. A null map throws at entrySet().
     */
    public boolean registerCustomFence(String identifier, String fenceType, Map<?, ?> fenceConditions, PendingIntent pendingIntent) {
        AwarenessFence fence = AwarenessFence.a(fenceType);
        fence.b = sanitizeIdentifier(identifier);
        for (Map.Entry<?, ?> entry : fenceConditions.entrySet()) {
            // Entries whose key is not a String are silently skipped rather than rejected.
            if (!(entry.getKey() instanceof String)) {
                continue;
            }
            String name = (String) entry.getKey();
            Object value = entry.getValue();
            try {
                ParamDispatcher.buildChain().handle(fence, name, value);
            } catch (FgcArgsException fgcArgsException) {
                // One bad condition aborts the whole registration; conditions already applied are
                // discarded and nothing is sent.
                return false;
            }
        }
        return dispatchFence(buildCaRequest(fence, pendingIntent), fence);
    }

    /**
     * unregisterOneTimeFence
     * @param identifier Identifier
     *
     */
    public void unregisterOneTimeFence(String identifier) {
        unregisterFence(identifier, "oneTimeFence");
    }

    /**
     * dispatchFence
     * @param req AwarenessRequest
     *
     * @return Whether the fence is registered successfully.
     */
    public final boolean dispatchFence(AwarenessRequest req, AwarenessFence fence) {
        // A fresh waiter per call is attached as the request callback before sending, so the
        // answer to this request reaches only this caller.
        AwarenessResultWaiter waiter = new AwarenessResultWaiter();
        req.setCallback(waiter);
        boolean result = awarenessClient.queryAwareness(req);
        // If the request could not be dispatched, the method returns at once without waiting,
        // because no callback will come.
        if (!result) {
            HiAnalyticsReporter.getInstance().logInfo(
                "dispatch register CA fenceType#" + fence.a + " identifier#" + StringUtils.maskSensitive(fence.b)
                    + " #" + req.getRequestInfo().getDescription() + " result#fail" + ", is CA connected#"
                    + awarenessClient.isServiceAvailable());
            return false;
        }
        // Blocks the calling thread until the waiter has a result, so this should not run where
        // blocking is not allowed.
        boolean regResult = waiter.awaitResult();
        HiAnalyticsReporter.getInstance().logInfo(
            "register CA fenceType#" + fence.a + " identifier#" + StringUtils.maskSensitive(fence.b)
                + " #" + req.getRequestInfo().getDescription() + " result#" + regResult + "is CA connected#"
                + awarenessClient.isServiceAvailable());
        return regResult;
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first loaded, which happens on the
     * first getInstance call.
     */
    public static final class RegistryHolder {
        public static final AwarenessFenceRegistry INSTANCE = new AwarenessFenceRegistry();

        public static AwarenessFenceRegistry getInstance() {
            return INSTANCE;
        }
    }
}
