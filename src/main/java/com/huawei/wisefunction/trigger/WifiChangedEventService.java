/*
 * Turns a Wi-Fi state-change broadcast into connected or disconnected data on the event, then
 * hands the event to the shared event proxy. The broadcast arrives wrapped inside the intent that
 * AbsEventService has already checked. handleEvent overrides the base class's default dispatch. As
 * a result, this class sends the event to EventProxy itself, and only for the two final connection
 * states.
 */
package com.huawei.wisefunction.trigger;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.trigger.abs.AbsEventService;
import com.huawei.wisefunction.trigger.proxy.EventProxy;
import com.huawei.wisefunction.util.Logger;

import androidx.annotation.NonNull;

/**
 * WIFI事件适配层
 */
public class WifiChangedEventService extends AbsEventService {
    @Override
    public void handleEvent(@NonNull Event event, @NonNull EventParams eventParams) {
        SafeIntent safeIntent = eventParams.getIntent();
        // The Wi-Fi broadcast is carried as a nested intent extra, while the outer intent holds
        // the fence identifiers that the base class read.
        Intent intent = safeIntent.getParcelableExtra("BROADCAST_FENCE_CALLBACK_INTENT");
        if (intent == null) {
            Logger.error("FGC_Event", "illegal extra");
            return;
        }
        String actionIntent = intent.getAction();
        if (!"android.net.wifi.STATE_CHANGE".equals(actionIntent)) {
            Logger.error("FGC_Event", "not support action#" + actionIntent);
            return;
        }
        // 获取extra
        SafeIntent extraIntent = new SafeIntent(intent);
        Object result = extraIntent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (!(result instanceof NetworkInfo)) {
            return;
        }
        NetworkInfo networkInfo = (NetworkInfo) result;
        Logger.info("FGC_Event", "on networkInfo state fence.");
        NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
        // Intermediate states such as CONNECTING fall to the else branch and return without
        // dispatching. DISCONNECTED sets ssid to an empty string so the key is present in that
        // case too.
        if (NetworkInfo.DetailedState.DISCONNECTED == detailedState) {
            Logger.info("FGC_Event", "networkInfo: on disconnected");
            event.set("state", "disconnected");
            event.set("ssid", "");
        } else if (NetworkInfo.DetailedState.CONNECTED == detailedState) {
            Logger.info("FGC_Event", "networkInfo: on connected");
            updateConnectedState(event);
        } else {
            return;
        }
        Logger.info("FGC_Event", "after network state fence.");
        EventProxy.ProxyHolder.INSTANCE.handleEvent(event);
    }

    public final void updateConnectedState(Event event) {
        event.set("state", "connected");
        // If the lookup does not return a WifiManager, the event still says connected but this
        // method sets no ssid key.
        Object object = getSystemService(Context.WIFI_SERVICE);
        if (object instanceof WifiManager) {
            WifiManager wifiMgr = (WifiManager) object;
            // The platform usually reports the SSID wrapped in double quotes, so a network named
            // Home comes back as "Home" and is stored as Home.
            String wifiSSID = wifiMgr.getConnectionInfo().getSSID().replace("\"", "");
            event.set("ssid", wifiSSID);
        }
    }

    public WifiChangedEventService() {
        super("WifiChangedEventService");
    }
}
