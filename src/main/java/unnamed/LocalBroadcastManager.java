/*
 * Delivers intents to receivers registered in this object and runs their onReceive on the main
 * looper's thread. Registration indexes each receiver by its filters and each action by receiver
 * records. sendBroadcast matches an intent against the records for its action, queues a
 * BroadcastRecord and posts one handler message, and the handler later drains the queue. All
 * mutable collections share the receiverFilters lock, while delivery runs outside that lock so
 * receivers can register, unregister or send from inside onReceive. A single shared instance is
 * built on the application context.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class LocalBroadcastManager {
    /**
     * Matches the literal 1 that the handler and sendBroadcast check for a "drain pending
     * broadcasts" message.
     */
    public static final int MSG_EXEC_PENDING = 1;
    public static final Object INSTANCE_LOCK = new Object();
    /**
     * Lazily created under INSTANCE_LOCK and then reused for every caller.
     */
    public static LocalBroadcastManager instance;
    public final Context context;
    public final Handler handler;

    public static class BroadcastRecord {
        public final Intent intent;
        public final ArrayList<ReceiverRecord> receivers;

        public BroadcastRecord(Intent broadcastIntent, ArrayList<ReceiverRecord> matchedReceivers) {
            this.intent = broadcastIntent;
            this.receivers = matchedReceivers;
        }
    }

    public static class ReceiverRecord {
        /**
         * Marks a record already picked during one sendBroadcast pass, so a record listed twice
         * under one action is queued only once per broadcast; it is reset before that call
         * returns.
         */
        public boolean queued;
        /** Set when the receiver is unregistered, so broadcasts already queued skip it. */
        public volatile boolean dead;
        public final IntentFilter filter;
        public final BroadcastReceiver receiver;

        public ReceiverRecord(IntentFilter intentFilter, BroadcastReceiver broadcastReceiver) {
            this.filter = intentFilter;
            this.receiver = broadcastReceiver;
        }

        @Override
        public String toString() {
            return "Receiver{" + this.receiver + " filter=" + this.filter + "}";
        }
    }

    /**
     * Maps each receiver to every filter it registered; it also serves as the lock guarding all
     * three collections.
     */
    public final HashMap<BroadcastReceiver, ArrayList<IntentFilter>> receiverFilters = new HashMap<>();
    /**
     * Maps an action string to the records whose filter lists it; sendBroadcast looks candidates
     * up here.
     */
    public final HashMap<String, ArrayList<ReceiverRecord>> actionReceivers = new HashMap<>();
    /**
     * Filled by sendBroadcast and emptied by executePendingBroadcasts on the handler thread.
     */
    public final ArrayList<BroadcastRecord> pendingBroadcasts = new ArrayList<>();

    public static void runPendingBroadcasts(LocalBroadcastManager localBroadcastManager) {
        localBroadcastManager.executePendingBroadcasts();
    }

    public LocalBroadcastManager(Context appContext) {
        this.context = appContext;
        // Because the handler is bound to the main looper, every onReceive call runs on the main
        // thread, later than the sendBroadcast that queued it.
        this.handler = new Handler(appContext.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what != 1) {
                    super.handleMessage(message);
                } else {
                    LocalBroadcastManager.runPendingBroadcasts(LocalBroadcastManager.this);
                }
            }
        };
    }

    public static LocalBroadcastManager getInstance(Context callerContext) {
        LocalBroadcastManager localBroadcastManager;
        synchronized (INSTANCE_LOCK) {
            if (instance == null) {
                // The application context is stored, so contexts passed by later callers are
                // ignored.
                instance = new LocalBroadcastManager(callerContext.getApplicationContext());
            }
            localBroadcastManager = instance;
        }
        return localBroadcastManager;
    }

    public void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        synchronized (this.receiverFilters) {
            // One record per call is shared by all of the filter's actions, so unregistering marks
            // it dead once for all of them. Registering the same receiver again adds a second
            // filter and separate records.
            ReceiverRecord receiverRecord = new ReceiverRecord(intentFilter, broadcastReceiver);
            ArrayList<IntentFilter> filters = this.receiverFilters.get(broadcastReceiver);
            if (filters == null) {
                filters = new ArrayList<>(1);
                this.receiverFilters.put(broadcastReceiver, filters);
            }
            filters.add(intentFilter);
            // A filter with no actions is stored but can never match a broadcast.
            for (int i = 0; i < intentFilter.countActions(); i++) {
                String action = intentFilter.getAction(i);
                ArrayList<ReceiverRecord> records = this.actionReceivers.get(action);
                if (records == null) {
                    records = new ArrayList<>(1);
                    this.actionReceivers.put(action, records);
                }
                records.add(receiverRecord);
            }
        }
    }

    public void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        synchronized (this.receiverFilters) {
            // Unregistering a receiver that was never registered does nothing.
            ArrayList<IntentFilter> filters = this.receiverFilters.remove(broadcastReceiver);
            if (filters != null) {
                for (int i = 0; i < filters.size(); i++) {
                    IntentFilter intentFilter = filters.get(i);
                    for (int j = 0; j < intentFilter.countActions(); j++) {
                        String action = intentFilter.getAction(j);
                        ArrayList<ReceiverRecord> records = this.actionReceivers.get(action);
                        if (records != null) {
                            int k = 0;
                            while (k < records.size()) {
                                if (records.get(k).receiver == broadcastReceiver) {
                                    // The dead flag lets BroadcastRecords that are already queued
                                    // skip this receiver. The k-- cancels the k++ so the element
                                    // shifted into slot k is checked too. Example: with records
                                    // [A, B, A] for A, k=0 removes A, leaving [B, A] with k back
                                    // at 0; then k=1 removes A, leaving [B].
                                    records.remove(k).dead = true;
                                    k--;
                                }
                                k++;
                            }
                            // Empty lists are dropped so the action lookup returns null again.
                            if (records.size() <= 0) {
                                this.actionReceivers.remove(action);
                            }
                        }
                    }
                }
            }
        }
    }

    public boolean sendBroadcast(Intent intent) {
        synchronized (this.receiverFilters) {
            String action = intent.getAction();
            String type = intent.resolveTypeIfNeeded(this.context.getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            ArrayList<ReceiverRecord> records = this.actionReceivers.get(intent.getAction());
            if (records != null) {
                ArrayList<ReceiverRecord> receivers = null;
                for (int i = 0; i < records.size(); i++) {
                    ReceiverRecord receiverRecord = records.get(i);
                    // IntentFilter.match returns a negative code on mismatch; the last argument is
                    // only a log label.
                    if (!receiverRecord.queued && receiverRecord.filter.match(action, type, scheme, data, categories, "LocalBroadcastManager") >= 0) {
                        if (receivers == null) {
                            receivers = new ArrayList<>();
                        }
                        receivers.add(receiverRecord);
                        receiverRecord.queued = true;
                    }
                }
                if (receivers == null) {
                    return false;
                }
                // Flags are cleared so later broadcasts can pick these records again.
                for (int i = 0; i < receivers.size(); i++) {
                    receivers.get(i).queued = false;
                }
                this.pendingBroadcasts.add(new BroadcastRecord(intent, receivers));
                // One pending message is enough because a single drain empties the whole queue. A
                // true result means only that at least one receiver was queued, since delivery
                // happens later.
                if (!this.handler.hasMessages(1)) {
                    this.handler.sendEmptyMessage(1);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Repeats until the queue is empty, so broadcasts sent from inside onReceive are delivered in
     * the same run. Each pass takes a snapshot under the lock and delivers it outside the lock.
     */
    public final void executePendingBroadcasts() {
        while (true) {
            BroadcastRecord[] broadcasts;
            synchronized (this.receiverFilters) {
                int size = this.pendingBroadcasts.size();
                if (size <= 0) {
                    return;
                }
                broadcasts = new BroadcastRecord[size];
                this.pendingBroadcasts.toArray(broadcasts);
                this.pendingBroadcasts.clear();
            }
            for (BroadcastRecord broadcastRecord : broadcasts) {
                for (int i = 0; i < broadcastRecord.receivers.size(); i++) {
                    ReceiverRecord receiverRecord = broadcastRecord.receivers.get(i);
                    if (!receiverRecord.dead) {
                        receiverRecord.receiver.onReceive(this.context, broadcastRecord.intent);
                    }
                }
            }
        }
    }
}
