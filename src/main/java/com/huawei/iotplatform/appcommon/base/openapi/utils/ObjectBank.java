/*
 * Keeps objects in a process-wide map under random UUID keys so they can be handed around as
 * strings. Entries with a positive expiry are removed by a delayed main-looper message that
 * carries the key. get restarts that delay, and pop removes the entry and cancels its message. The
 * map is concurrent, so put, get and pop may run on any thread, while expiry always runs on the
 * main thread against the shared instance.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectBank {
    public static final int AGING_MESSAGE_WHAT = 1000;

    public static final long NO_EXPIRY = 0;

    public static final String TAG = "ObjectBank";

    /**
     * Bound to the main looper, so the bank can be created on any thread, even one without a
     * looper.
     */
    public Handler agingHandler = new AgingHandler(Looper.getMainLooper());

    /**
     * Keyed by the UUID string returned from put; each value holds the object together with its
     * expiry delay.
     */
    public Map<String, ObjectInfo> objectMap = new ConcurrentHashMap<>();

    public static ObjectBank getInstance() {
        return ObjectBankHolder.getInstance();
    }

    public Object get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        ObjectInfo objectInfo = this.objectMap.get(key);
        if (objectInfo == null) {
            this.agingHandler.removeMessages(AGING_MESSAGE_WHAT, key);
            return null;
        }
        long expiryMillis = ObjectInfo.getExpiryMillis(objectInfo);
        if (expiryMillis > 0) {
            // Restart the expiry countdown on every access.
            this.agingHandler.removeMessages(AGING_MESSAGE_WHAT, key);
            Message agingMessage = this.agingHandler.obtainMessage(AGING_MESSAGE_WHAT, key);
            this.agingHandler.sendMessageDelayed(agingMessage, expiryMillis);
        }
        return ObjectInfo.getValue(objectInfo);
    }

    /**
     * Cancels the pending timer before removing. Null comes back for an empty, unknown or already
     * expired key, and also for an object that was stored as null.
     */
    public Object pop(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        this.agingHandler.removeMessages(AGING_MESSAGE_WHAT, key);
        ObjectInfo removed = this.objectMap.remove(key);
        if (removed == null) {
            return null;
        }
        return ObjectInfo.getValue(removed);
    }

    public static final class AgingHandler extends Handler {
        public static final String TAG = "AgingHandler";

        public AgingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                Log.warn(true, TAG, new Object[]{"handleMessage, msg is null"});
                return;
            }
            int what = msg.what;
            // Other message codes are ignored. Expiry goes through pop, so it both removes the
            // entry and clears any further aging messages for that key.
            if (what == AGING_MESSAGE_WHAT) {
                if (msg.obj instanceof String) {
                    ObjectBank.getInstance().pop((String) msg.obj);
                }
            }
        }
    }

    /**
     * INSTANCE is created on the first getInstance call, and JVM class initialisation ensures this
     * happens only once, even with concurrent callers.
     */
    public static final class ObjectBankHolder {
        public static final ObjectBank INSTANCE;

        static {
            ObjectBank objectBank = new ObjectBank();
            INSTANCE = objectBank;
        }

        public static ObjectBank getInstance() {
            return INSTANCE;
        }
    }

    public static final class ObjectInfo {
        public Object value;

        public long expiryMillis;

        private ObjectInfo(Object value, long expiryMillis) {
            this.value = value;
            this.expiryMillis = expiryMillis;
        }

        public static long getExpiryMillis(ObjectInfo objectInfo) {
            return objectInfo.expiryMillis;
        }

        public static Object getValue(ObjectInfo objectInfo) {
            return objectInfo.value;
        }
    }

    /**
     * Acts like put(value, NO_EXPIRY): the entry stays until it is popped. Each call creates a new
     * key, so storing the same object twice gives two separate entries.
     */
    public String put(Object value) {
        String uuid = UUID.randomUUID().toString();
        this.objectMap.put(uuid, new ObjectInfo(value, 0));
        return uuid;
    }

    public String put(Object value, long expiryMillis) {
        String uuid = UUID.randomUUID().toString();
        this.objectMap.put(uuid, new ObjectInfo(value, expiryMillis));
        // Example: put(value, 5000) drops the entry 5 s after the put or the last get, unless it is
        // popped first.
        if (expiryMillis > 0) {
            Message agingMessage = this.agingHandler.obtainMessage(AGING_MESSAGE_WHAT, uuid);
            this.agingHandler.sendMessageDelayed(agingMessage, expiryMillis);
        }
        return uuid;
    }
}
