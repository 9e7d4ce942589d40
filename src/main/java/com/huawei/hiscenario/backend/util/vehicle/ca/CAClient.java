/*
 * Connects to an awareness service to register an event fence, and sends scenario notification
 * messages through a message sender. registerFence builds a fence request and hands it to
 * connectCAService, which runs a callback on the connection once it connects and then releases
 * that connection. donateEvent does not use that connection: it builds the message with
 * CAMessageBuilder and sends it with a MessageSender made from the service's application, logging
 * the result or the failure.
 */
package com.huawei.hiscenario.backend.util.vehicle.ca;

import android.app.Service;
import android.content.Context;
import android.os.IBinder;

import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.hiai.awareness.client.AwarenessResult;
import com.huawei.hiscenario.common.jdk8.Consumer;
import com.huawei.hiscenario.common.jdk8.OptionalX;
import com.huawei.hiscenario.common.newlog.FastLogger;

import org.json.JSONException;

import unnamed.AwarenessConnection;
import unnamed.AwarenessRequest;
import unnamed.ConnectionListener;
import unnamed.EventMessage;
import unnamed.FenceResultListener;
import com.google.gson.JsonObject;
import unnamed.MessageSender;

/**
 * CAClient
 *
 */
public final class CAClient {
    /**
     * CA_IDENTIFIER
     */
    public static final String CA_IDENTIFIER = "backendVoiceEventFeedback";

    /**
     * VOICE_EVENT_FEEDBACK
     */
    public static final String VOICE_EVENT_FEEDBACK = "VoiceEventFeedback";

    /**
     * L1_EVENT_INFO
     */
    public static final String L1_EVENT_INFO = "L1_EVENT_INFO";

    /**
     * Fully qualified service class name passed to AwarenessRequest.create as the request's
     * listener target.
     */
    private static final String LISTENER
            = "com.huawei.hiscenario.scenariohilinksrv.AwarenessEventService";

    private CAClient() {
    }

    /**
     * Returns the connection object at once, before any connect callback has run; registerFence
     * ignores this return value and works only inside the callback.
     */
    private static AwarenessConnection connectCAService(Context context,
                                                        Consumer<AwarenessConnection> callBack) {
        final AwarenessConnection awarenessManager;
        awarenessManager = new AwarenessConnection(context);
        // Logs the immediate return value of connect; the work that needs the live connection
        // happens later in onConnected.
        FastLogger.info("connectCAService result : {}",
                awarenessManager.connect(new ConnectionListener() {
                    @Override
                    public void onConnected() {
                        FastLogger.info("connectCAService successful");
                        // A null callback is skipped, so the connection is released without being
                        // used.
                        OptionalX.ofNullable(callBack).ifPresent(consumer -> {
                            consumer.accept(awarenessManager);
                        });
                        // Release runs right after the callback returns, so the callback must
                        // finish all use of the connection synchronously; deferred work would find
                        // it already released.
                        awarenessManager.release();
                    }

                    @Override
                    public void onDisconnected() {
                        // Only logs; no retry is made and the callback is never run on this path.
                        FastLogger.error("connectCAService failed");
                    }
                }));

        return awarenessManager;
    }

    /**
     * registerFence
     *
     * @param context context
     */
    public static void registerFence(Context context) {
        FastLogger.iTag("Hiscenario_Backend", "enter registerCAFence");
        // Fence setup below uses the library's own short-named members as they stand; the values
        // set are the identifier constant plus a namespace of event and a name of
        // VOICE_EVENT_FEEDBACK.
        AwarenessFence generalFence = AwarenessFence.a("general_data_fence");
        generalFence.b = CA_IDENTIFIER;
        generalFence.m("namespace", "event");
        generalFence.m("name", VOICE_EVENT_FEEDBACK);
        final AwarenessRequest awarenessRequest = AwarenessRequest.create(generalFence, LISTENER);
        // The result listener only logs the outcome of the registration and changes no state.
        awarenessRequest.setResultListener(new FenceResultListener() {
            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public void onResult(AwarenessResult result) {
                FastLogger.info("enter AwarenessEventService OnResultListener");
                if (result.c()) {
                    FastLogger.info("AwarenessEventService register successful");
                } else {
                    FastLogger.error("AwarenessEventService register failed : {}", result.b());
                }
            }
        });
        // Registration is deferred until the connection reports connected; its immediate return
        // value is logged, and the later outcome arrives through the listener above.
        connectCAService(context, manager -> {
            FastLogger.info("AwarenessEventService registerFence success : {}",
                    manager.registerFence(awarenessRequest));
        });
    }

    /**
     * donateEvent
     *
     * @param service service
     * @param scenario scenario
     * @param duoLoNotificationName duoLoNotificationName
     */
    public static void donateEvent(Service service, JsonObject scenario, String duoLoNotificationName){
        // Passing null cacheData makes buildExtras' JSONObject.put drop the cacheData key, so the
        // message then has no cacheData entry at all.
        CAClient.donateEvent(service, scenario,null, duoLoNotificationName);
    }

    /**
     * donateEvent
     *
     * @param service service
     * @param scenario scenario
     * @param cacheData cacheData
     * @param duoLoNotificationName duoLoNotificationName
     */
    public static void donateEvent(Service service, JsonObject scenario, String cacheData, String duoLoNotificationName){
        EventMessage eventMessage;
        FastLogger.iTag("Hiscenario_Backend","send notify msg before executing in var-car module");
        String errorLog = "get message for ca to handle the ask  before executing failed";
        // On success this returns early, so only failures reach the single log line below. A
        // JSONException swaps in its own text; any other exception adds its type to the default text.
        try {
            eventMessage = CAMessageBuilder.buildMessage(scenario, cacheData,duoLoNotificationName);
            // A new sender is created for each call from the application context, not from the
            // service itself.
            MessageSender sender = new MessageSender(service.getApplication());
            // The send result is only logged; this method returns nothing to callers, so they
            // cannot tell success from failure.
            final String awareness = sender.send(eventMessage);
            FastLogger.iTag("Hiscenario_Backend",
                    "awareness send asking message before executing result#" + awareness);
            return;
        } catch (JSONException e) {
            errorLog = "buildMessage error cause build Json error";
        } catch (Exception e) {
            errorLog = errorLog + " cause " + e.getClass().getName();
        }
        FastLogger.eTag("Hiscenario_Backend", errorLog);
    }
}
