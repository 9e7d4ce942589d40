/*
 * Handles a fired Bluetooth fence. It takes the device name from the intent, stores it on the
 * event as "blueName" and forwards the event to EventProxy. If the intent is absent or no name can
 * be found, nothing is forwarded.
 */
package com.huawei.wisefunction.trigger;

import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.trigger.abs.AbsEventService;
import com.huawei.wisefunction.trigger.proxy.EventProxy;
import com.huawei.wisefunction.util.Logger;

import androidx.annotation.NonNull;

/**
 * 蓝牙事件service
 */
public class BluetoothEventService extends AbsEventService {
    public BluetoothEventService() {
        super("BluetoothEventService");
    }

    @Override
    public void handleEvent(@NonNull Event event, @NonNull EventParams eventParams) {
        SafeIntent safeIntent = eventParams.getIntent();
        if (safeIntent == null) {
            return;
        }
        String exitName = safeIntent.getStringExtra("bluetoothName");
        String deviceName = safeIntent.getStringExtra("name");
        // The "bluetoothName" extra set at registration wins. The "name" extra is used only when
        // that one is empty.
        String bluetoothName = TextUtils.isEmpty(exitName) ? deviceName : exitName;

        if (TextUtils.isEmpty(bluetoothName)) {
            Logger.error("FGC_Event", "bluetooth name is empty");
            return;
        }
        Logger.info("FGC_Event", "receive bluetooth auto fire");
        event.set("blueName", bluetoothName);
        EventProxy.ProxyHolder.INSTANCE.handleEvent(event);
    }

}
