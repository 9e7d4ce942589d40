/*
 * Receives wired or bluetooth headset broadcasts and forwards each one to the owning registrar as
 * an automatic event. onReceiveMsg first drops callbacks that arrive too soon after construction.
 * It then fills a new event from the owner's identifiers via buildEvent and adds the plug state
 * and headset type read from the intent. Finally it hands the event to owner.fireEvent.
 */
package com.huawei.wisefunction.trigger;

import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.EventRegistrar;
import com.huawei.wisefunction.util.Logger;

public class HeadsetTrigger extends SafeBroadcastReceiver {

    /**
     * Window in milliseconds after createdAt during which broadcasts are ignored.
     */
    public static final int THROTTLE_MS = 200;

    /**
     * Compared with SystemClock.elapsedRealtime, so the caller must pass a value on that clock;
     * e.g. createdAt 1000 drops a broadcast at 1150 (150 < 200) and accepts one at 1250.
     */
    public final long createdAt;

    public final EventRegistrar owner;

    public HeadsetTrigger(EventRegistrar owner, long createdAt) {
        this.createdAt = createdAt;
        this.owner = owner;
    }

    /**
     * 生成事件
     *
     */
    private Event buildEvent() {
        // Each call makes a fresh event; its timestamp is wall-clock time at receipt, unlike the
        // elapsed-time clock used for throttling.
        final Event event = new Event();
        event.set("scenarioCardId", owner.getScenarioId());
        event.set("flowId", owner.getFlowId());
        event.set("eventId", owner.getEventId());
        event.set("eventName", owner.getEventName());
        event.set("autoEvent", true);
        event.set("from", "system-broadcast");
        event.set("reason", 2);
        event.set("eventTimestamp", System.currentTimeMillis());
        event.set("deviceId", owner.getDeviceId());
        event.set("flowType", owner.getFlowType());
        event.set("relatedFlowId", owner.getRelatedFlowId());
        return event;
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        // The throttle check runs before the null check, so even a null intent inside the window
        // is only logged as a first callback.
        if (SystemClock.elapsedRealtime() - createdAt < THROTTLE_MS) {
            Logger.info("FGC_Event", "first time callback");
            return;
        }
        Logger.info("FGC_Event", "receive headset connect intent ");
        if (intent == null) {
            Logger.error("FGC_Event", "intent is null");
            return;
        }
        Event event = buildEvent();
        final SafeIntent safeInt = new SafeIntent(intent);
        // A missing "state" extra reads as 0 and is reported as "unplugged". Any non-zero value is
        // reported as "plugged".
        // A bluetooth connection change carries its state in EXTRA_STATE; only STATE_CONNECTED is
        // reported as "plugged".
        int state = BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(safeInt.getAction())
                ? (safeInt.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED)
                        == BluetoothHeadset.STATE_CONNECTED ? 1 : 0)
                : safeInt.getIntExtra("state", 0);
        String stateValue = state == 0 ? "unplugged" : "plugged";
        event.set("state", stateValue);
        final String headsetType =
                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(safeInt.getAction()) ? "bluetooth" : "wired";
        event.set("headsetType", headsetType);
        owner.fireEvent(event);
    }
}
