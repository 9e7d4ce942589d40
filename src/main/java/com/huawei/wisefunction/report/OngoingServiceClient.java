/*
 * Queues intents and broadcasts them once a service in the same package is connected, binding that
 * service on demand. enqueue and sendCloudState append to pendingIntents and then call
 * flushPendingIntents. While the service is not connected, that call only starts binding, and
 * OngoingConnection flushes the queue when the connection arrives. serviceBound and
 * serviceConnected are shared between callers and the connection callbacks. A disconnect resets
 * both flags and drops every queued intent.
 */
package com.huawei.wisefunction.report;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.util.Deque;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BroadcastRegistry;

public final class OngoingServiceClient {
    public static final String ONGOING_SERVICE_NAME = "com.huawei.hiscenario.backend.OnGoingService";

    /**
     * The same callback object is passed to every bindService call, so connection events for all
     * bind attempts arrive here.
     */
    public ServiceConnection connection = new OngoingConnection();

    public AtomicBoolean serviceBound = new AtomicBoolean(false);

    public AtomicBoolean serviceConnected = new AtomicBoolean(false);

    public final Deque<Intent> pendingIntents = new LinkedList<>();

    public OngoingServiceClient() {
    }

    public static OngoingServiceClient getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Intents are taken one at a time under the queue lock and broadcast outside it, so other
     * threads can keep enqueuing during a flush. An empty queue ends the loop through
     * NoSuchElementException.
     */
    public final void flushPendingIntents() {
        if (!serviceConnected.get()) {
            Logger.warn("FGC_TAG", "not start ongoing");
            bindOngoingService();
            return;
        }
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            Logger.error("FGC_TAG", "illegal context");
            return;
        }
        while (true) {
            final Intent intent;
            synchronized (pendingIntents) {
                try {
                    intent = pendingIntents.removeFirst();
                } catch (NoSuchElementException ignored) {
                    break;
                }
            }
            BroadcastRegistry.getInstance(application).sendBroadcast(intent);
        }
    }

    public final void bindOngoingService() {
        Context app = AndroidUtil.getApplication();
        if (app == null) {
            Logger.error("FGC_TAG", "illegal context");
            return;
        }
        // getAndSet lets only the first caller since the last reset call bindService. The flag is
        // cleared again if binding cannot start, so a later flush retries.
        if (!serviceBound.getAndSet(true)) {
            Intent intent = new Intent();
            intent.setClassName(app.getPackageName(), ONGOING_SERVICE_NAME);
            Logger.info("FGC_TAG", "bind ongoing service");
            if (!app.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                serviceBound.set(false);
            }
        }
    }

    public void sendCloudState(String scenarioName) {
        // The scenario name travels as a string extra. After building the intent, the method
        // behaves the same as enqueue.
        Intent intent = new Intent("com.huawei.fgc.action.cloud_state");
        intent.putExtra("com.huawei.fgc.param.message", scenarioName);
        synchronized (pendingIntents) {
            pendingIntents.addLast(intent);
        }
        flushPendingIntents();
    }

    public void enqueue(Intent intent) {
        synchronized (pendingIntents) {
            pendingIntents.addLast(intent);
        }
        flushPendingIntents();
    }

    public class OngoingConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger.info("FGC_TAG", "onServiceConnected");
            serviceConnected.set(true);
            flushPendingIntents();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.error("FGC_TAG", "onServiceDisconnected");
            // Clearing both flags lets the next flush bind again. Intents queued before the
            // disconnect are discarded, not resent.
            serviceConnected.set(false);
            serviceBound.set(false);
            synchronized (pendingIntents) {
                pendingIntents.clear();
            }
        }
    }

    /**
     * INSTANCE is created when this holder class is initialized, which getInstance triggers on
     * first use.
     */
    public static final class InstanceHolder {
        public static final OngoingServiceClient INSTANCE = new OngoingServiceClient();

        public static OngoingServiceClient getInstance() {
            return INSTANCE;
        }
    }
}
