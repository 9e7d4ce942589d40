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

/**
 * In-process broadcast dispatcher. The receiverFilters lock guards all registration maps and the
 * pending queue. Delivery happens on the main looper, outside that lock.
 */
public class LocalBroadcastManager {
    public static final int MSG_EXEC_PENDING = 1;
    public static final Object INSTANCE_LOCK = new Object();
    public static LocalBroadcastManager instance;
    public final Context context;
    public final Handler handler;

    public static class BroadcastRecord {
        public final Intent intent;
        public final ArrayList<ReceiverRecord> receivers;

        public BroadcastRecord(Intent intent2, ArrayList<ReceiverRecord> arrayList) {
            this.intent = intent2;
            this.receivers = arrayList;
        }
    }

    public static class ReceiverRecord {
        /**
         * Marks a record already picked during one match pass, so a record listed twice under one
         * action is queued only once. It is cleared again before sendBroadcast returns.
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

    public final HashMap<BroadcastReceiver, ArrayList<IntentFilter>> receiverFilters = new HashMap<>();
    public final HashMap<String, ArrayList<ReceiverRecord>> actionReceivers = new HashMap<>();
    public final ArrayList<BroadcastRecord> pendingBroadcasts = new ArrayList<>();

    public static void runPendingBroadcasts(LocalBroadcastManager localBroadcastManager) {
        localBroadcastManager.executePendingBroadcasts();
    }

    public LocalBroadcastManager(Context context2) {
        this.context = context2;
        // Handler on the main looper. Message 1 drains the pending queue; any other message goes
        // to the default handling.
        this.handler = new Handler(context2.getMainLooper()) {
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

    /**
     * Lazily creates one process-wide instance bound to the application context, so the passed
     * context itself is not kept.
     */
    public static LocalBroadcastManager getInstance(Context context2) {
        LocalBroadcastManager localBroadcastManager;
        synchronized (INSTANCE_LOCK) {
            if (instance == null) {
                instance = new LocalBroadcastManager(context2.getApplicationContext());
            }
            localBroadcastManager = instance;
        }
        return localBroadcastManager;
    }

    /**
     * A receiver may be registered several times. Each filter is appended, and one record per
     * filter is filed under every action it lists. A filter with no actions is stored but can
     * never be matched.
     */
    public void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        synchronized (this.receiverFilters) {
            ReceiverRecord receiverRecord = new ReceiverRecord(intentFilter, broadcastReceiver);
            ArrayList<IntentFilter> arrayList = this.receiverFilters.get(broadcastReceiver);
            if (arrayList == null) {
                arrayList = new ArrayList<>(1);
                this.receiverFilters.put(broadcastReceiver, arrayList);
            }
            arrayList.add(intentFilter);
            for (int i = 0; i < intentFilter.countActions(); i++) {
                String action = intentFilter.getAction(i);
                ArrayList<ReceiverRecord> arrayList2 = this.actionReceivers.get(action);
                if (arrayList2 == null) {
                    arrayList2 = new ArrayList<>(1);
                    this.actionReceivers.put(action, arrayList2);
                }
                arrayList2.add(receiverRecord);
            }
        }
    }

    /**
     * Removes every record of this receiver from each action list it was filed under, then drops
     * action keys left empty. An unknown receiver is ignored.
     */
    public void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        synchronized (this.receiverFilters) {
            ArrayList<IntentFilter> remove = this.receiverFilters.remove(broadcastReceiver);
            if (remove != null) {
                for (int i = 0; i < remove.size(); i++) {
                    IntentFilter intentFilter = remove.get(i);
                    for (int i2 = 0; i2 < intentFilter.countActions(); i2++) {
                        String action = intentFilter.getAction(i2);
                        ArrayList<ReceiverRecord> arrayList = this.actionReceivers.get(action);
                        if (arrayList != null) {
                            int i3 = 0;
                            while (i3 < arrayList.size()) {
                                if (arrayList.get(i3).receiver == broadcastReceiver) {
                                    arrayList.remove(i3).dead = true;
                                    // Steps back so the element that shifted into this slot is
                                    // checked too.
                                    i3--;
                                }
                                i3++;
                            }
                            if (arrayList.size() <= 0) {
                                this.actionReceivers.remove(action);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only receivers registered for the intent's exact action are candidates; each is then matched
     * on type, scheme, data and categories. Returns false when nothing matches. Otherwise the
     * broadcast is queued and delivered later, never inside this call.
     */
    public boolean sendBroadcast(Intent intent) {
        synchronized (this.receiverFilters) {
            String action = intent.getAction();
            String resolveTypeIfNeeded = intent.resolveTypeIfNeeded(this.context.getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            ArrayList<ReceiverRecord> arrayList = this.actionReceivers.get(intent.getAction());
            if (arrayList != null) {
                ArrayList<ReceiverRecord> arrayList2 = null;
                for (int i = 0; i < arrayList.size(); i++) {
                    ReceiverRecord receiverRecord = arrayList.get(i);
                    if (!receiverRecord.queued && receiverRecord.filter.match(action, resolveTypeIfNeeded, scheme, data, categories, "LocalBroadcastManager") >= 0) {
                        if (arrayList2 == null) {
                            arrayList2 = new ArrayList<>();
                        }
                        arrayList2.add(receiverRecord);
                        receiverRecord.queued = true;
                    }
                }
                if (arrayList2 == null) {
                    return false;
                }
                // Resets the flags so the next send can match the same records again.
                for (int i2 = 0; i2 < arrayList2.size(); i2++) {
                    arrayList2.get(i2).queued = false;
                }
                this.pendingBroadcasts.add(new BroadcastRecord(intent, arrayList2));
                // Posts at most one drain message, since a single drain empties the whole queue.
                if (!this.handler.hasMessages(1)) {
                    this.handler.sendEmptyMessage(1);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Loops until the queue is empty. Each pass takes a snapshot under the lock and calls
     * receivers without it, so onReceive may register, unregister or send without deadlock.
     * Broadcasts sent during delivery are handled in the next pass.
     */
    public final void executePendingBroadcasts() {
        while (true) {
            BroadcastRecord[] broadcastRecordArr;
            synchronized (this.receiverFilters) {
                int size = this.pendingBroadcasts.size();
                if (size <= 0) {
                    return;
                }
                broadcastRecordArr = new BroadcastRecord[size];
                this.pendingBroadcasts.toArray(broadcastRecordArr);
                this.pendingBroadcasts.clear();
            }
            for (BroadcastRecord broadcastRecord : broadcastRecordArr) {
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
