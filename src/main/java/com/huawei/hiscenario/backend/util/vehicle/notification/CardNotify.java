/*
 * Forwards card notifications by logging a start line and handing the JSON extension to
 * CAClient.donateEvent with a null third argument; NotificationUtil calls the service-and-JSON
 * variant for its CARD channel.
 */
package com.huawei.hiscenario.backend.util.vehicle.notification;

import android.app.Service;

import com.huawei.hiscenario.backend.util.vehicle.ca.CAClient;
import com.huawei.hiscenario.common.newlog.FastLogger;

import com.google.gson.JsonObject;

final class CardNotify {
    public CardNotify() {}

    private static void fire(Service mService, JsonObject extension) {
        CAClient.donateEvent(mService, extension, null);
    }

    public static void sendMsg(Service mService, JsonObject extension) {
        FastLogger.info("start CardNotify");
        fire(mService, extension);
    }

    private static void fire(String name) {}

    public static void sendMsg(String name) {
        FastLogger.info("start CardNotify");
        fire(name);
    }
}
