package com.huawei.wisefunction.action.util;

import com.google.gson.JsonObject;

/**
 * Asks the decision service to start or stop speaking a text. The progress comes back as ttsStart
 * and ttsFinish events for the instance id (see TtsEventManager.onDsNotify).
 */
public class TtsMessageSender {
    /**
     * Holds the single instance.
     */
    public static class SenderHolder {
        private static final TtsMessageSender INSTANCE = new TtsMessageSender();

        public static TtsMessageSender getInstance() {
            return INSTANCE;
        }
    }

    /**
     * @return whether the decision service took the request
     */
    public boolean sendTtsStart(String serviceId, String instanceId, String text) {
        return send("ttsStart", serviceId, instanceId, text);
    }

    /**
     * @return whether the decision service took the request
     */
    public boolean sendTtsStop(String serviceId, String instanceId, String text) {
        return send("ttsStop", serviceId, instanceId, text);
    }

    private boolean send(String messageName, String serviceId, String instanceId, String text) {
        JsonObject payload = new JsonObject();
        payload.addProperty("serviceId", serviceId);
        payload.addProperty("instanceId", instanceId);
        payload.addProperty("text", text);
        return DecisionSubscriber.SubscriberHolder.getInstance().dispatch(messageName, payload);
    }
}
