/*
 * Process-wide singleton holding four concurrent maps: message to MessageRecord, handler to
 * HandlerRecord, PendingIntent to IntentRecord, and session ID to beacon response handler. Callers
 * register entries with the put methods. They drop entries either by key or, for handler and
 * intent records, by the session ID stored inside each record.
 */
package com.huawei.hms.nearby.framework.internal;

import android.app.PendingIntent;

import com.huawei.hms.nearby.message.BeaconMessagesResponseHandler;
import com.huawei.hms.nearby.message.Message;
import com.huawei.hms.nearby.message.MessageHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process's records of message puts and gets: per message, per handler, per PendingIntent,
 * and the beacon response handler of each get session.
 */
public final class ClientRecordManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ClientRecordManager INSTANCE = new ClientRecordManager();

    /**
     * ConcurrentHashMap lets threads read and update without outside locking, but it rejects null
     * keys and values. A null message, handler, intent or session ID passed to get or put
     * therefore throws NullPointerException.
     */
    private final Map<Message, MessageRecord> messageRecords = new ConcurrentHashMap<>();

    private final Map<MessageHandler, HandlerRecord> handlerRecords = new ConcurrentHashMap<>();

    private final Map<PendingIntent, IntentRecord> intentRecords = new ConcurrentHashMap<>();

    private final Map<String, BeaconMessagesResponseHandler> responseHandlers = new ConcurrentHashMap<>();

    private ClientRecordManager() {
    }

    public static ClientRecordManager getInstance() {
        return INSTANCE;
    }

    public MessageRecord getMessageRecord(Message message) {
        return messageRecords.get(message);
    }

    public void putMessageRecord(Message message, MessageRecord record) {
        messageRecords.put(message, record);
    }

    public void removeMessageRecord(Message message) {
        if (message != null) {
            messageRecords.remove(message);
        }
    }

    public void clearMessageRecords() {
        messageRecords.clear();
    }

    /**
     * The handler's record; with remove, the record is also dropped.
     */
    public HandlerRecord getHandlerRecord(MessageHandler handler, boolean remove) {
        // When remove is true, this takes and forgets the record in one step: the map's remove
        // returns the old record, or null if none was stored.
        return remove ? handlerRecords.remove(handler) : handlerRecords.get(handler);
    }

    public void putHandlerRecord(MessageHandler handler, HandlerRecord record) {
        handlerRecords.put(handler, record);
    }

    public void removeHandlerRecord(String sessionId) {
        // Scans every record and drops those whose session ID equals the given one; a null session
        // ID matches nothing, so nothing is removed.
        handlerRecords.values().removeIf(record -> sessionId != null && sessionId.equals(record.getSessionId()));
    }

    public void clearHandlerRecords() {
        handlerRecords.clear();
    }

    /**
     * The PendingIntent's record; with remove, the record is also dropped.
     */
    public IntentRecord getIntentRecord(PendingIntent intent, boolean remove) {
        return remove ? intentRecords.remove(intent) : intentRecords.get(intent);
    }

    public void putIntentRecord(PendingIntent intent, IntentRecord record) {
        intentRecords.put(intent, record);
    }

    /**
     * True while at least one PendingIntent record remains.
     */
    public boolean hasIntentRecord() {
        return !intentRecords.isEmpty();
    }

    public void removeIntentRecord(String sessionId) {
        intentRecords.values().removeIf(record -> sessionId != null && sessionId.equals(record.getSessionId()));
    }

    public void clearIntentRecords() {
        intentRecords.clear();
    }

    public BeaconMessagesResponseHandler getResponseHandler(String sessionId) {
        return responseHandlers.get(sessionId);
    }

    public void putResponseHandler(String sessionId, BeaconMessagesResponseHandler handler) {
        responseHandlers.put(sessionId, handler);
    }

    public void removeResponseHandler(String sessionId) {
        // The null check avoids the NullPointerException that ConcurrentHashMap.remove would throw
        // for a null key.
        if (sessionId != null) {
            responseHandlers.remove(sessionId);
        }
    }
}
