package com.huawei.wisefunction.action.util;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huawei.decision.DecisionService;
import com.huawei.decision.DecisionServiceSdkListener;
import com.huawei.wisefunction.receiver.DecisionReceiverService;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ContentContext;
import unnamed.DecisionJsonUtil;
import unnamed.StringHolder;

/**
 * Connects to the decision service and subscribes to its TTS events, which come back through
 * DecisionReceiverService.onNotify. Other senders reuse the connection through dispatch.
 */
public class DecisionSubscriber {
    private static final String TAG = "FGC_Action";

    /**
     * How long to wait for the decision service to bind.
     */
    private static final long CONNECT_TIMEOUT_SECONDS = 3L;

    /**
     * The decision service's own name in a session, as its answers carry it.
     */
    private static final String DECISION_ENGINE = "DecisionEngine";

    private volatile DecisionService service;

    /**
     * Holds the single instance.
     */
    public static class SubscriberHolder {
        private static final DecisionSubscriber INSTANCE = new DecisionSubscriber();

        public static DecisionSubscriber getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Subscribes to the ttsStart and ttsFinish events.
     *
     * @return whether the request was handed to the decision service
     */
    public boolean subscribe() {
        Context context = AndroidUtil.getApplication();
        JsonObject payload = new JsonObject();
        JsonArray events = new JsonArray();
        events.add("ttsStart");
        events.add("ttsFinish");
        payload.add("events", events);
        payload.addProperty("receiver", context.getPackageName() + "/" + DecisionReceiverService.class.getName());
        return dispatch("subscribeEvents", payload);
    }

    /**
     * Sends one message to the decision service in the SDK's form: the session names the sender,
     * the receiver and the message, the content carries the payload as its only content entry.
     *
     * @return false when the service is not reachable or refuses the message
     */
    public boolean dispatch(String messageName, JsonObject payload) {
        DecisionService decisionService = getService();
        if (decisionService == null) {
            Logger.error(TAG, "decision service not connected, drop " + messageName);
            return false;
        }
        StringHolder session = new StringHolder();
        session.setSender(AndroidUtil.getApplication().getPackageName());
        session.setReceiver(DECISION_ENGINE);
        session.setMessageName(messageName);
        ContentContext.ContentDataBuilder.ContentDataItemBuilder header =
                new ContentContext.ContentDataBuilder.ContentDataItemBuilder(0);
        header.contextName = messageName;
        ContentContext.ContentBuilder contentData = new ContentContext.ContentBuilder(0);
        contentData.contentData = header.build();
        contentData.content = payload;
        Map<String, Object> content = new HashMap<>(2);
        content.put("contentDatas", Collections.singletonList(contentData.build()));
        content.put("contentVersion", "1.0");

        Intent intent = new Intent();
        intent.putExtra("session", DecisionJsonUtil.toJson(session));
        intent.putExtra("content", DecisionJsonUtil.toJson(content));
        return decisionService.dispatchMessage(intent, null);
    }

    /**
     * The connected decision service, binding it first if needed; null when binding fails or
     * times out.
     */
    public DecisionService getService() {
        if (service != null) {
            return service;
        }
        CountDownLatch connected = new CountDownLatch(1);
        DecisionService.initialize(AndroidUtil.getApplication(), null, new DecisionServiceSdkListener() {
            @Override
            public void onSuccess(DecisionService decisionService) {
                service = decisionService;
                connected.countDown();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                Logger.error(TAG, "decision service connect failed#" + errorCode);
                service = null;
                connected.countDown();
            }
        });
        try {
            if (!connected.await(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Logger.warn(TAG, "decision service connect timeout");
            }
        } catch (InterruptedException e) {
            Logger.error(TAG, "decision service connect interrupted");
            Thread.currentThread().interrupt();
        }
        return service;
    }
}
